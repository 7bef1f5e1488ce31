package cn.com.ralrezo.app.improve.chat.domain;

/**
 * 视频实体类
 *
 */
public class VideoEntity {
    /** 视频 时长 */
    public int duration;
    /** 视频 存储 ID */
    public int ID;
    /** 视频 标题 */
    public String title;
    /** 视频 文件路径 */
    public String filePath;
    /** 视频 大小 */
    public int size;
}
