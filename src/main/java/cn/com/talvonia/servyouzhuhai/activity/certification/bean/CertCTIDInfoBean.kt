package cn.com.talvonia.servyouzhuhai.activity.certification.bean

/**
 * 新实名认证信息Bean
 */

data class CertCTIDInfoBean(var certTokenSignature: String?, val accessToken: String?, val certToken: String?, val mode: String?)
