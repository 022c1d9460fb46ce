/*
 * ObjectBox entity that stores one sponsor's business-unit id and name, logo and theme URLs, and
 * two integer flags. It is built from an API Sponsor, from a buId alone, or empty.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer
import io.objectbox.annotation.Entity

@Entity
class SponsorModel {

    var id: Long = 0
    var buId: String? = null
    var buName: String? = null
    var logoImgUrl: String? = null
    var themeUrl: String? = null

    var isProfileVisible: Int = 0

    // Second accessor for the same stored isProfileVisible value.
    var isProfileVisibleValue: Int
        get() = isProfileVisible
        set(value) { isProfileVisible = value }

    private var isLinkedToEmail: Int = 0

    /**
     * Copies the four strings as given and passes the two nullable flags through NullSafeUnboxer.
     * The id stays 0, so putting this object into ObjectBox inserts a new record.
     */
    constructor(sponsor: Sponsor) {
        buId = sponsor.buId
        buName = sponsor.buName
        logoImgUrl = sponsor.logoImgUrl
        themeUrl = sponsor.themeUrl
        isProfileVisible = NullSafeUnboxer.instance.intValueOrZero(sponsor.isProfileVisible)
        isLinkedToEmail = NullSafeUnboxer.instance.intValueOrZero(sponsor.isLinkedToEmail)
    }

    /**
     * Only buId is set here. Every other field keeps its default of null or 0.
     */
    constructor(buId: String) {
        this.buId = buId
    }

    /**
     * Gives ObjectBox the no-argument constructor it uses when it reads records back.
     */
    constructor()

    /**
     * The only outside read of the email-link flag, since the field itself is private.
     */
    fun getIsLinkedToEmail(): Int {
        return isLinkedToEmail
    }

    override fun toString(): String {
        return """{
    buId: ${buId}
    buName: ${buName}
    logoImgUrl: ${logoImgUrl}
    themeUrl: $themeUrl
    isProfileVisible: $isProfileVisible
    isLinkedToEmail: $isLinkedToEmail
}"""
    }
}
