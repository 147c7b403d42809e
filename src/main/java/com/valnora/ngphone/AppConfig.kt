/*
 * Groups compile-time string constants: a base URL, paired CN and TW path variants, shop links and
 * page URLs.
 */
package com.valnora.ngphone

object AppConfig {
    const val baseUrl = "http://ng.content.example/"
    const val album_Url_CN = "jiekou/mains/"
    const val album_Url_TW = "jiekou/main/"
    const val picture_Url_CN = "jiekou/albums/"
    const val picture_Url_TW = "jiekou/album/"
    const val shopUrl_CN = "https://shop-cn.example/?userid=100000000"
    const val shopUrl_MiniP = "https://mini.shop.example/AbCd1234"
    const val shopUrl_TW = "https://shop-tw.example"
    const val iPageADUrl = "jiekou/endpage/ad1.html"
    /**
     * Built from baseUrl by const concatenation, so these three follow any change to it.
     */
    const val privacyPolicy = baseUrl +"policy/"
    const val userAgreement = baseUrl +"policy_iOS/UA.html"
    const val contactFeedback = baseUrl +"policy_iOS/contact_us.html"
    const val splashUrl = "jiekou/ad/ad.html"


}
