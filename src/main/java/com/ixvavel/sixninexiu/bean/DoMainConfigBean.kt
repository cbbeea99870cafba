/*
 * Mutable set of base addresses; each one starts with a default value that callers can overwrite
 * after construction.
 */
package com.ixvavel.sixninexiu.bean

class DoMainConfigBean {
    var mainUrl: String = "https://api.liveshow.example"
    var webUrl: String = "https://www.liveshow.example"
    var payUrl: String = "https://pay.liveshow.example"
    var uploadUrl: String = "https://upload.liveshow.example"
    var statUrl: String = "https://stat.liveshow.example"
    var resourceUrl: String = "https://img.img.liveshow.example"
    var ocxUrl: String = "https://ocx.img.liveshow.example"
    var sinaUrl: String = "http://www.showhall.example"
    var h5Url: String = "https://h5.liveshow.example"
    /**
     * Unlike the bare-host defaults above it, this default includes a page path.
     */
    var byGameUrl: String = "https://g.liveshow.example/redirect.html"
}
