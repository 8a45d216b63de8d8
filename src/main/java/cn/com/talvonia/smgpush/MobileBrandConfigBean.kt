/*
 * Holds three mutable, nullable id and key pairs, which initPush passes on.
 */
package cn.com.talvonia.smgpush

data class MobileBrandConfigBean(var hwAccessId: String?, var hwAccessKey: String?, var miAccessId: String?, var miAccessKey: String?, var mzAccessId: String?, var mzAccessKey: String?)
