/*
 * Carries a payment request as strings between screens as a Parcelable. It is filled either by
 * fromCard, from a stored card, a payment record and profile preferences, or by
 * PaymentInfoProvider with fixed defaults. The Parcel constructor reads its 25 strings in exactly
 * the order writeToParcel writes them, so a new field has to be added at the same place in both.
 * PaymentFragment fills in the gateway's results through the setters before handing the object
 * back.
 */
package com.jaltavo.gc.affinity.mgc.android.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltavo.gc.affinity.mgc.android.api.model.Payment;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.date.PaymentParcel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.model.storage.Profile;
import com.jaltavo.gc.affinity.mgc.android.util.TimestampHelper;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

import common.value.source.ValueProvider;

public class PaymentInfo implements Parcelable {

  /**
   * Android looks the object up under this field name; createFromParcel rebuilds it through the
   * Parcel constructor.
   */
  public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
    @Override
    public PaymentInfo createFromParcel(Parcel source) {
      return new PaymentInfo(source);
    }

    @Override
    public PaymentInfo[] newArray(int size) {
      return new PaymentInfo[size];
    }
  };

  private String paymentMethod;
  private String amount;
  private String activateAmount;
  private String cardToken;
  private String currency;
  private String description;
  private String email;
  private String referenceNumber;
  private String maskedCardNumber;
  private String isVoid;
  private String paymentId;
  private String expiryDate;
  private String phoneNumber;
  private String deviceId;

  private String buId;

  private String cardNumber;

  private String firstName;

  private String lastName;

  private String clientIp;

  /**
   * Defaults to "N" for objects built with the no-argument constructor. The Parcel constructor
   * replaces it with whatever string was written, null included.
   */
  private String isGoPay = "N";

  private String subject;

  private String body;

  private String cardInfo;

  private String cardInfoExtra;

  private String providerInfo;

  public PaymentInfo() {
  }

  /**
   * Since every value is a string, a read out of order would put a value into the wrong field
   * without any error.
   */
  public PaymentInfo(Parcel source) {
    setPaymentMethod(source.readString());
    setAmount(source.readString());
    setCardToken(source.readString());
    setCurrency(source.readString());
    setDescription(source.readString());
    setEmail(source.readString());
    setMaskedCardNumber(source.readString());
    setReferenceNumber(source.readString());
    setVoid(source.readString());
    setPaymentId(source.readString());
    setExpiryDate(source.readString());
    setPhoneNumber(source.readString());
    setBuId(source.readString());
    setCardNumber(source.readString());
    setFirstName(source.readString());
    setLastName(source.readString());
    setActivateAmount(source.readString());
    setClientIp(source.readString());
    setSubject(source.readString());
    setBody(source.readString());
    setDeviceId(source.readString());
    setGoPay(source.readString());
    cardInfo = source.readString();
    cardInfoExtra = source.readString();
    providerInfo = source.readString();
  }

  /**
   * prefs, card, payment and prefs.getProfile() must all be non-null. A card without a product
   * gets currency "" and providerInfo "".
   */
  public static PaymentInfo fromCard(ProfilePreferences prefs, final String amount,
      final CardModel card, final Payment payment, final String referenceNumber) {

    final ProductModel product = card.getProduct();

    PaymentInfo info = new PaymentInfo();

    info.setAmount(amount);
    if (product == null) {
      info.setCurrency("");
    } else {
      info.setCurrency(product.getCurrency());
    }
    info.setDescription("description of product");
    info.setEmail(prefs.getEmail());
    // isBlank treats null, "" and whitespace alike. The generated reference takes the phone number
    // from the application's preferences, not from prefs, and appends it without its first
    // character; a 9-character number adds its last 8. An empty phone number there makes
    // substring(1) throw.
    if (StringUtils.isBlank(referenceNumber)) {
      // generated prefix followed by the phone number without its first character
      info.setReferenceNumber(
          TimestampHelper.getTimestampPrefix(10) +
              WoodoosApplication.getInstance().getPreferences().getPhoneNumber().substring(1)
      );
    } else {
      info.setReferenceNumber(referenceNumber);
    }
    // The masked number and token come from the payment's first and second info fields, the same
    // pairing PaymentInfoProvider uses.
    info.setMaskedCardNumber(payment.getPaymentInfo01());
    info.setCardToken(payment.getPaymentInfo02());
    // Set to "N" here, while PaymentInfoProvider marks its request "Y".
    info.setVoid("N");
    info.setPhoneNumber(prefs.getPhoneNumber());
    info.setBuId(prefs.getBuId());
    info.setCardNumber(card.getCardNumber());
    info.setFirstName(prefs.getProfile().getFirstName());
    info.setLastName(prefs.getProfile().getLastName());
    String providerInfo = "";
    if (product != null) {
      providerInfo = product.getPspId();
    }
    info.setProviderInfo(providerInfo);
    return info;
  }

  public void setActivateAmount(String activateAmount) {
    this.activateAmount = activateAmount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setBuId(String buId) {
    this.buId = buId;
  }

  public void setCardInfoExtra(String cardInfoExtra) {
    this.cardInfoExtra = cardInfoExtra;
  }

  public void setCardNumber(String cardNumber) {
    this.cardNumber = cardNumber;
  }

  public void setCardToken(String cardToken) {
    this.cardToken = cardToken;
  }

  public void setClientIp(String clientIp) {
    this.clientIp = clientIp;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setGoPay(String goPay) {
    isGoPay = goPay;
  }

  public void setVoid(String aVoid) {
    isVoid = aVoid;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setMaskedCardNumber(String maskedCardNumber) {
    this.maskedCardNumber = maskedCardNumber;
  }

  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public void setPaymentMethod(String paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public void setCardInfo(String cardInfo) {
    this.cardInfo = cardInfo;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setProviderInfo(String providerInfo) {
    this.providerInfo = providerInfo;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getActivateAmount() {
    return activateAmount;
  }

  public String getAmount() {
    return amount;
  }

  public String getPaymentMethod() {
    return paymentMethod;
  }

  public String getBuId() {
    return buId;
  }

  public String getCardInfoExtra() {
    return cardInfoExtra;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public String getCardToken() {
    return cardToken;
  }

  public String getBody() {
    return body;
  }

  public String getClientIp() {
    return clientIp;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getEmail() {
    return email;
  }

  public String getMaskedCardNumber() {
    return maskedCardNumber;
  }

  public String getCurrency() {
    return currency;
  }

  public String getReferenceNumber() {
    return referenceNumber;
  }

  public String getExpiryDate() {
    return expiryDate;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getPaymentId() {
    return paymentId;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  /**
   * Returns the stored string, not a boolean; it is "N" unless set otherwise.
   */
  public String isGoPay() {
    return isGoPay;
  }

  public String isVoid() {
    return isVoid;
  }

  public String getCardInfo() {
    return cardInfo;
  }

  public String getProviderInfo() {
    return providerInfo;
  }

  public String getSubject() {
    return subject;
  }

  @Override
  public String toString() {
    // Prints 22 fields, one per line with a four-space indent, and shows null values as "null".
    // cardInfo, cardInfoExtra and providerInfo are left out.
    return "{" +
        "\n" + "    " +
        "paymentMethod" + ": " + paymentMethod +
        "\n" + "    " +
        "amount" + ": " + amount +
        "\n" + "    " +
        "cardToken" + ": " + cardToken +
        "\n" + "    " +
        "currency" + ": " + currency +
        "\n" + "    " +
        "description" + ": " + description +
        "\n" + "    " +
        "email" + ": " + email +
        "\n" + "    " +
        "maskedCardNumber" + ": " + maskedCardNumber +
        "\n" + "    " +
        "referenceNumber" + ": " + referenceNumber +
        "\n" + "    " +
        "isVoid" + ": " + isVoid +
        "\n" + "    " +
        "paymentId" + ": " + paymentId +
        "\n" + "    " +
        "expiryDate" + ": " + expiryDate +
        "\n" + "    " +
        "phoneNumber" + ": " + phoneNumber +
        "\n" + "    " +
        "buId" + ": " + buId +
        "\n" + "    " +
        "cardNumber" + ": " + cardNumber +
        "\n" + "    " +
        "firstName" + ": " + firstName +
        "\n" + "    " +
        "lastName" + ": " + lastName +
        "\n" + "    " +
        "activateAmount" + ": " + activateAmount +
        "\n" + "    " +
        "clientIp" + ": " + clientIp +
        "\n" + "    " +
        "subject" + ": " + subject +
        "\n" + "    " +
        "body" + ": " + body +
        "\n" + "    " +
        "deviceId" + ": " + deviceId +
        "\n" + "    " +
        "isGoPay" + ": " + isGoPay +
        "\n" +
        '}';
  }

  /**
   * Must stay in step with the Parcel constructor, which reads the same 25 strings in this order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getPaymentMethod());
    dest.writeString(getAmount());
    dest.writeString(getCardToken());
    dest.writeString(getCurrency());
    dest.writeString(getDescription());
    dest.writeString(getEmail());
    dest.writeString(getMaskedCardNumber());
    dest.writeString(getReferenceNumber());
    dest.writeString(isVoid());
    dest.writeString(getPaymentId());
    dest.writeString(getExpiryDate());
    dest.writeString(getPhoneNumber());
    dest.writeString(getBuId());
    dest.writeString(getCardNumber());
    dest.writeString(getFirstName());
    dest.writeString(getLastName());
    dest.writeString(getActivateAmount());
    dest.writeString(getClientIp());
    dest.writeString(getSubject());
    dest.writeString(getBody());
    dest.writeString(getDeviceId());
    dest.writeString(isGoPay());
    dest.writeString(cardInfo);
    dest.writeString(cardInfoExtra);
    dest.writeString(providerInfo);
  }

  /**
   * Supplies the default request that PaymentFragment.createFragment posts.
   */
  public static class PaymentInfoProvider implements ValueProvider<PaymentInfo> {

    @Override
    public PaymentInfo value() {
      ProfilePreferences preferences = WoodoosApplication.getInstance().getPreferences();
      // The reference here is the timestamp prefix alone, without the phone suffix that fromCard
      // appends.
      String referenceNumber = TimestampHelper.getTimestampPrefix(10);
      // A new PaymentParcel with type "CC" supplies the masked number and token below, so those
      // are whatever a fresh PaymentParcel returns.
      Payment payment = new PaymentParcel();
      payment.setPaymentType("CC");
      Profile profile = preferences.getProfile();

      // paymentMethod, paymentId, expiryDate, clientIp, subject, body, deviceId, cardInfo and
      // cardInfoExtra are left null here, and isGoPay keeps "N".
      PaymentInfo info = new PaymentInfo();
      // BigDecimal.ONE.toPlainString() yields "1", so the default amount is the string "1".
      info.setAmount(BigDecimal.ONE.toPlainString());
      info.setCurrency(preferences.getCurrency());
      info.setDescription("description of product");
      // Email comes from the profile here, but from prefs.getEmail() in fromCard.
      info.setEmail(profile.getEmail());
      info.setReferenceNumber(referenceNumber);
      info.setMaskedCardNumber(payment.getPaymentInfo01());
      info.setCardToken(payment.getPaymentInfo02());
      info.setVoid("Y");
      info.setPhoneNumber(preferences.getPhoneNumber());
      info.setBuId(preferences.getBuId());
      // Card number and activate amount are set to "" rather than left null, so they go into the
      // Parcel as empty strings.
      info.setCardNumber("");
      info.setFirstName(profile.getFirstName());
      info.setLastName(profile.getLastName());
      info.setActivateAmount("");
      // Unlike fromCard, the provider value comes from the app services' default, not from a
      // product.
      info.setProviderInfo(WoodoosApplication.getInstance().getAppServices().getDefaultPspId());
      return info;
    }
  }
}
