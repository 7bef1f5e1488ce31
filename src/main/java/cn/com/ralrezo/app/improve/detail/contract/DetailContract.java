/*
 * Base pair of interfaces that every detail contract extends: Data is the loaded bean type, and
 * DataView is the view type that setDataView attaches to the operator.
 */
package cn.com.ralrezo.app.improve.detail.contract;

public interface DetailContract{
    interface Operator<Data, DataView extends DetailContract.View> {

        void setCommentCount(int count);

        // 设置该Operator关联的View
        void setDataView(DataView view);

        //隐藏进度条
        void hideLoading();

        /**
         * @return 获得当前界面已获取的data
         */
        Data getData();
    }

    interface View {
        //滚动到评论的位置
        void scrollToComment();
    }
}
