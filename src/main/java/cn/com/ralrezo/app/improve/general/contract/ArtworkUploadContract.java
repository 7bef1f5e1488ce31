package cn.com.ralrezo.app.improve.general.contract;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.com.ralrezo.app.improve.bean.art.Artwork;

/**
 * Upload (or edit) of an artwork: the View is the form (ArtworkUploadFragment), the Operator
 * checks it, uploads the pictures and creates or updates the work (ArtworkUploadOperator).
 */
public interface ArtworkUploadContract {

    interface Operator {
        /** Connects the form; defaultContent is a text to start the form with, may be null. */
        void setDataView(View view, String defaultContent);

        /** Checks the form and publishes it: a new work, or (isEdit) changes to artwork. */
        void publish(boolean isEdit, Artwork artwork);

        void onBack();

        void loadXmlData();

        /**
         * Mirrors the host's state callbacks: what is put into outState here comes back in
         * onRestoreInstanceState when the screen is recreated.
         */
        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);
    }

    interface View {
        Context getContext();

        String getContent();

        void setContent(String content);

        /** The honours, joined by '|'. */
        String getIntroHonor();

        String getVideo_url();

        /** "1" when the work won an award, else "0". */
        String getIs_reward();

        String getName();

        String getMeasure();

        String getMaterial();

        String getCreation_time();

        String getPainting_species();

        int getClass1();

        int getClass2();

        String getIntroduction();

        /** Whether the upload rules were accepted. */
        boolean getIsAgree();

        void hiddenSoftInput();

        /** The local paths (or, when editing, URLs) of the pictures. */
        String[] getImages();

        /**
         * Takes paths in the same form getImages returns, so what is read can be set again.
         */
        void setImages(String[] paths);

        void finish();

        Operator getOperator();

        /**
         * Returns the shown dialog so the caller can change it; hideWaitDialog closes it.
         */
        ProgressDialog showWaitDialog();

        void hideWaitDialog();
    }
}
