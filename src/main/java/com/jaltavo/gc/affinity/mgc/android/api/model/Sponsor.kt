/*
 * Holds a sponsor's business unit id, name, logo and theme URLs, and two yes/no flags stored as
 * nullable Int values (1 or 0), whose values the companion object names. It carries no Jackson
 * annotations, so any mapping relies on default property naming. toString() prints every field as
 * an indented block.
 */
package com.jaltavo.gc.affinity.mgc.android.api.model

class Sponsor {
    var buId: String? = null
    var buName: String? = null
    var logoImgUrl: String? = null
    var themeUrl: String? = null

    /**
     * @see IS_PROFILE_VISIBLE
     * @see IS_PROFILE_INVISIBLE
     */
    var isProfileVisible: Int? = null

    /**
     * @see IS_LINKED_TO_EMAIL_YES
     * @see IS_LINKED_TO_EMAIL_NO
     */
    var isLinkedToEmail: Int? = null

    // "get/setIs..." accessors alongside the generated "is.../set..." ones
    fun getIsProfileVisible(): Int? = isProfileVisible

    /**
     * This setter only assigns the value; it does not check that the value is 1 or 0.
     */
    fun setIsProfileVisible(isProfileVisible: Int?) {
        this.isProfileVisible = isProfileVisible
    }

    fun getIsLinkedToEmail(): Int? = isLinkedToEmail

    fun setIsLinkedToEmail(isLinkedToEmail: Int?) {
        this.isLinkedToEmail = isLinkedToEmail
    }

    /**
     * Null fields print as the text "null".
     */
    override fun toString(): String {
        return "{\n" +
                "    buId: $buId\n" +
                "    buName: $buName\n" +
                "    logoImgUrl: $logoImgUrl\n" +
                "    themeUrl: $themeUrl\n" +
                "    isProfileVisible: $isProfileVisible\n" +
                "    isLinkedToEmail: $isLinkedToEmail\n" +
                "}"
    }

    companion object {
        /**
         * isProfileVisible
         */
        const val IS_PROFILE_VISIBLE = 1
        const val IS_PROFILE_INVISIBLE = 0

        /**
         * isLinkedToEmail
         */
        const val IS_LINKED_TO_EMAIL_YES = 1
        const val IS_LINKED_TO_EMAIL_NO = 0
    }
}
