/*
 * A NetCertBase with no fields of its own, only success and message.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class NetCertSubmit extends NetCertBase {
}
