package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define;

/**
 * 介绍：修改邮箱 —— 模式层接口
 */
public interface IModelModifyMailbox {

}
