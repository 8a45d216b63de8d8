/*
 * Answer to doCheckCertificationByMobile; it adds nothing to NetCertBase's success and message.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class NetCertMobile extends NetCertBase {
}
