package cn.com.talvonia.servyouzhuhai.comon.net.bean;

/**
 * The answer to an agreement query: success when the user has agreed.
 */
public class AgreementBean extends NetCertBase {
}
