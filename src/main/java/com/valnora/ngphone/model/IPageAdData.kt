/*
 * Body of the end-page ad feed; IPageAdViewModel keeps its first ad.
 */
package com.valnora.ngphone.model

data class IPageAdData(
    val ad: List<Ad>
)
