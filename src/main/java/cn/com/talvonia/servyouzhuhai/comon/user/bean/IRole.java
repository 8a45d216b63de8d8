package cn.com.talvonia.servyouzhuhai.comon.user.bean;

/**
 * Who the signed-in user acts as: the real-name information id and the account name.
 */
public interface IRole {

    String getSmxxid();

    String getUsername();
}
