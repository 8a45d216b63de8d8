package cn.com.talvonia.servyouzhuhai.comon.base.title;

/**
 * What a title button shows: IMG is an image resource.
 */
public enum TitleType {
    IMG
}
