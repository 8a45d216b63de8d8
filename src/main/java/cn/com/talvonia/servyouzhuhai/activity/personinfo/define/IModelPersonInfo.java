package cn.com.talvonia.servyouzhuhai.activity.personinfo.define;

/**
 * 介绍：个人信息 —— 模式层接口
 */
public interface IModelPersonInfo {

}
