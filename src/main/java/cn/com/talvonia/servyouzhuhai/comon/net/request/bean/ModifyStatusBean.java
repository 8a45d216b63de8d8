package cn.com.talvonia.servyouzhuhai.comon.net.request.bean;

/**
 * The outcome of a change of personal details: flag "ok" when saved.
 */
public class ModifyStatusBean {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
