package cn.com.talvonia.servyouzhuhai.comon.tools.meditor

/**
 * The SMS code countdown on a button, with the controls it disables meanwhile.
 */
typealias CountDownMeditor = CountDownNewMediator
