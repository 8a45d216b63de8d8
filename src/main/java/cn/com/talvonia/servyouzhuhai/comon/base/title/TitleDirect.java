package cn.com.talvonia.servyouzhuhai.comon.base.title;

/**
 * Which side of the title bar a title button goes on.
 */
public enum TitleDirect {
    LEFT,
    RIGHT
}
