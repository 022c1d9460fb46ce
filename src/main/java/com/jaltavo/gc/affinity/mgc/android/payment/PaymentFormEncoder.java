/*
 * Turns a PaymentInfo into a form-encoded string: each value is URL-encoded as UTF-8 and written
 * as name=value, with pairs joined by &, in one fixed order. Optional values are first reduced to
 * an encoded string or to an empty one, so their keys are still sent with nothing after the =.
 * Only the card token and masked card number pair is left out entirely when absent. Values read
 * without a presence check go straight to URLEncoder.encode, so they must be non-null.
 */
package com.jaltavo.gc.affinity.mgc.android.payment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public final class PaymentFormEncoder
{

    /**
     * Builds the body in a single pass. The charset is passed by name, which is why
     * UnsupportedEncodingException is declared, although every Java platform supports UTF-8.
     */
    public static String encode (final PaymentInfo paymentInfo) throws UnsupportedEncodingException {
        final StringBuilder postDataBuilder = new StringBuilder();

        // Uses isNotEmpty, unlike the later optional fields, which use isNotBlank. A payment
        // method of " " is therefore encoded as "+", whereas a whitespace-only first name becomes
        // an empty value.
        final String paymentMethodEncoded =
                StringUtils.isNotEmpty(paymentInfo.getPaymentMethod())
                        ? URLEncoder.encode(paymentInfo.getPaymentMethod(), "UTF-8")
                        : "";

        // Encoded without a check, like amount, void flag, description, phone number and currency,
        // so a null value here makes the whole call fail.
        final String txnReferenceEncoded = URLEncoder.encode(paymentInfo.getReferenceNumber(), ("UTF-8"));


        final String emailEncoded =
                StringUtils.isNotEmpty(paymentInfo.getEmail())
                        ? URLEncoder.encode(paymentInfo.getEmail(), "UTF-8")
                        : "";

        postDataBuilder.append("paymentMethod").append("=").append(paymentMethodEncoded);
        postDataBuilder.append("&").append("txnAmount").append("=").append(URLEncoder.encode(paymentInfo.getAmount(),"UTF-8"));
        postDataBuilder.append("&").append("email").append("=").append(emailEncoded);
        postDataBuilder.append("&").append("txnReference").append("=").append(txnReferenceEncoded);
        postDataBuilder.append("&").append("isVoid").append("=").append(URLEncoder.encode(paymentInfo.isVoid(),"UTF-8"));

        // Both values must be non-blank. If either is missing, neither key appears, rather than
        // being sent empty like the other optional fields.
        if (StringUtils.isNotBlank(paymentInfo.getCardToken()) && StringUtils.isNotBlank(paymentInfo.getMaskedCardNumber())){
            postDataBuilder.append("&").append("cardToken").append("=").append(URLEncoder.encode(paymentInfo.getCardToken(),"UTF-8"));
            postDataBuilder.append("&").append("maskedCardNumber").append("=").append(URLEncoder.encode(paymentInfo.getMaskedCardNumber(),"UTF-8"));
        }


        // Each optional value defaults to "" and is replaced by its encoded form only when not
        // blank.
        String actAmtEncoded = "";
        String firstNameEncoded = "";
        String lastNameEncoded = "";
        String bodyEncoded = "";
        String buIdEncoded = "";
        String cardNoEncoded = "";
        String clientIpEncoded = "";
        String deviceIdEncoded = "";
        String expiryDateEncoded = "";
        String subjectEncoded = "";
        if (StringUtils.isNotBlank(paymentInfo.getActivateAmount())){
            actAmtEncoded = URLEncoder.encode(paymentInfo.getActivateAmount(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getFirstName())) {
            firstNameEncoded = URLEncoder.encode(paymentInfo.getFirstName(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getLastName())) {
            lastNameEncoded = URLEncoder.encode(paymentInfo.getLastName(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getBody())) {
            bodyEncoded = URLEncoder.encode(paymentInfo.getBody(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getBuId())){
            buIdEncoded = URLEncoder.encode(paymentInfo.getBuId(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getCardNumber())){
            cardNoEncoded = URLEncoder.encode(paymentInfo.getCardNumber(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getClientIp())) {
            clientIpEncoded = URLEncoder.encode(paymentInfo.getClientIp(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getDeviceId())){
            deviceIdEncoded = URLEncoder.encode(paymentInfo.getDeviceId(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getExpiryDate())){
            expiryDateEncoded = URLEncoder.encode(paymentInfo.getExpiryDate(),"UTF-8");
        }
        if (StringUtils.isNotBlank(paymentInfo.getSubject())) {
            subjectEncoded = URLEncoder.encode(paymentInfo.getSubject(),"UTF-8");
        }
        // These keys are written in alphabetical order of key name. Description and mobileNo are
        // encoded inline here as required values.
        postDataBuilder.append("&").append("actAmount").append("=").append(actAmtEncoded);
        postDataBuilder.append("&").append("body").append("=").append(bodyEncoded);
        postDataBuilder.append("&").append("buId").append("=").append(buIdEncoded);
        postDataBuilder.append("&").append("cardNo").append("=").append(cardNoEncoded);
        postDataBuilder.append("&").append("clientIp").append("=").append(clientIpEncoded);
        postDataBuilder.append("&").append("description").append("=").append(URLEncoder.encode(paymentInfo.getDescription(),"UTF-8"));
        postDataBuilder.append("&").append("deviceId").append("=").append(deviceIdEncoded);
        postDataBuilder.append("&").append("expiryDate").append("=").append(expiryDateEncoded);
        postDataBuilder.append("&").append("firstName").append("=").append(firstNameEncoded);
        postDataBuilder.append("&").append("lastName").append("=").append(lastNameEncoded);
        postDataBuilder.append("&").append("mobileNo").append("=").append(URLEncoder.encode(paymentInfo.getPhoneNumber(),"UTF-8"));
        postDataBuilder.append("&").append("subject").append("=").append(subjectEncoded);
        postDataBuilder.append("&").append("txnCurrency").append("=").append(URLEncoder.encode(paymentInfo.getCurrency(),"UTF-8"));


        return postDataBuilder.toString();
    }
}
