/*
 * Maps each pair of bank transfer instruction type and language code to the bundled HTML asset
 * describing it, with exactly one constant per pair.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment;

enum BankTransferInstructionsHtml
{
    ATM_EN ("en", 1, "file:///android_asset/bank_transfer_instructions/bank_transfer_instructions_atm_en.html"),
    ATM_IN ("in", 1, "file:///android_asset/bank_transfer_instructions/bank_transfer_instructions_atm_in.html"),
    INTERNET_BANKING_EN ("en", 2, "file:///android_asset/bank_transfer_instructions/bank_transfer_instructions_internet_banking_en.html"),
    INTERNET_BANKING_IN ("in", 2, "file:///android_asset/bank_transfer_instructions/bank_transfer_instructions_internet_banking_in.html"),
    MOBILE_BANKING_EN ("en", 3, "file:///android_asset/bank_transfer_instructions/bank_transfer_instructions_mobile_banking_en.html"),
    MOBILE_BANKING_IN ("in", 3, "file:///android_asset/bank_transfer_instructions/bank_transfer_instructions_mobile_banking_in.html");

    /**
     * Language code, "en" or "in"; each instruction type has one constant for each code.
     */
    private String code;
    /**
     * 1 for ATM, 2 for internet banking and 3 for mobile banking constants.
     */
    private int instructionType;
    private String filePath;

    BankTransferInstructionsHtml (String code, int instructionType, String filePath)
    {
        this.code = code;
        this.instructionType = instructionType;
        this.filePath = filePath;
    }

    public String getCode ()
    {
        return code;
    }

    public String getFilePath ()
    {
        return filePath;
    }

    public int getInstructionType ()
    {
        return instructionType;
    }
}
