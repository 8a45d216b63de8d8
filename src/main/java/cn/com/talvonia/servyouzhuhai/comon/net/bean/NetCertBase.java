package cn.com.talvonia.servyouzhuhai.comon.net.bean;

/**
 * The answer of the certification services: {"success":..,"message":..,"body":[..]}; subclasses
 * declare their body.
 */
public class NetCertBase {

    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }
}
