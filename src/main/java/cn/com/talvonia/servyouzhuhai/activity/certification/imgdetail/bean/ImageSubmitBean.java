package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean;

/**
 * A picked picture: which side of the document it shows (17 is the front) and its local path.
 */
public class ImageSubmitBean {
    public int type;
    public String localPath;

    public ImageSubmitBean(int type, String localPath) {
        this.type = type;
        this.localPath = localPath;
    }
}
