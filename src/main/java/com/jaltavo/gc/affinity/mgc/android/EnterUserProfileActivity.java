/*
 * Collects the personal details of a user who is registering, then hands off to the passcode step.
 * The phone number, access id and whitelist flag come in through the launching intent. The stored
 * email and member card number come from the shared ProfilePreferences. Tapping Next reads the
 * trimmed form values into fields and checks the email; only when it passes does the screen build
 * a Profile, store it in the session and open passcode entry with the intent values. The form
 * fields and intent values are written to and read back from the instance-state Bundle under
 * class-prefixed keys.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.date.DateFormats;
import com.jaltavo.gc.affinity.mgc.android.date.ValidationPatterns;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.model.storage.Profile;
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.DateTimeUtils;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.LogoutDialogClickListener;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.LogoutDialogListener;
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class EnterUserProfileActivity extends PortraitActivity
{
    private static final String TAG = EnterUserProfileActivity.class.getSimpleName();
    private static final String CLASS_NAME = EnterUserProfileActivity.class.getName();

    /**
     * Bundle keys for saveState and restoreState. Each is prefixed with the full class name so it
     * cannot collide with keys from other screens sharing the Bundle.
     */
    private static final String KEY_IS_WHITELISTED = CLASS_NAME + ".IS_WHITELISTED";
    private static final String KEY_ACCESS_ID = CLASS_NAME + ".ACCESS_ID";
    private static final String KEY_PHONE_NUMBER = CLASS_NAME + ".PHONE_NUMBER";
    private static final String KEY_SURNAME = CLASS_NAME + ".SURNAME";
    private static final String KEY_FIRST_NAME = CLASS_NAME + ".FIRST_NAME";
    private static final String KEY_GENDER = CLASS_NAME + ".GENDER";
    private static final String KEY_EMAIL = CLASS_NAME + ".EMAIL";
    private static final String KEY_EMAIL_EXISTS = CLASS_NAME + ".EMAIL_EXISTS";
    private static final String KEY_BIRTH_DATE = CLASS_NAME + ".BIRTH_DATE";
    private static final String KEY_ADDRESS = CLASS_NAME + ".ADDRESS";
    private static final String KEY_ZIP_CODE = CLASS_NAME + ".ZIP_CODE";
    private static final String KEY_CITY = CLASS_NAME + ".CITY";
    private static final String KEY_MEMBER_CARD_NUMBER = CLASS_NAME + ".MEMBER_CARD_NUMBER";

    // UI
    private View titleBarView;

    private View backButton;
    private ImageView logoImage;

    private TextView phoneNumberLabel;

    private TextView hintLabel;

    private View profileArea;

    private RadioButton mailRadio;
    private RadioButton femaleRadio;

    private TextView surnameLabel;
    private TextView surnameHint;
    private EditText surnameInput;

    private TextView nameLabel;
    private TextView nameHint;
    private EditText nameInput;

    private TextView emailLabel;
    private TextView emailValue;
    private EditText emailInput;

    private TextView birthDateLabel;
    private EditText birthDateInput;

    private TextView zipCodeLabel;
    private TextView zipCodeHint;
    private EditText zipCodeInput;

    private TextView cityLabel;
    private TextView cityHint;
    private EditText cityInput;

    private TextView addressLabel;
    private TextView addressHint;
    private EditText addressInput;

    private View separatorLine;

    private View memberCardRow;
    private TextView memberCardLabel;
    private TextView memberCardValue;

    private Button nextButton;

    // session data
    private int isWhitelisted;

    /**
     * Shared preferences from the application. They supply the stored email, member card number
     * and logo URL, and receive the finished Profile.
     */
    private ProfilePreferences session;
    private LogoutDialogListener cancelDialog;
    private LogoutDialogClickListener cancelClickListener;

    private final GenderChangeListener genderListener = new GenderChangeListener();
    private final BirthDateClickListener birthDateListener = new BirthDateClickListener();
    private final NextClickListener nextListener = new NextClickListener();

    /**
     * True when the session already holds a non-blank email. The email is then shown read-only in
     * emailValue instead of the editable emailInput.
     */
    private boolean emailExists;

    private String phoneNumber;
    private String accessId;

    /**
     * Form values. validateEmail fills them from the inputs, except gender (set by
     * GenderChangeListener), birthDate (set by the date picker) and memberCardNumber (read from
     * the session).
     */
    private String surname;
    private String firstName;
    private String gender;
    private String email;
    private String zipCode;
    private String city;
    private String address;
    private String birthDate;
    private String memberCardNumber;

    /**
     * Copies every text input, trimmed, into its field and then checks only the email, so other
     * fields may end up as empty strings. The email is read from emailValue when it already
     * exists, otherwise from emailInput. A blank value or a mismatch against
     * ValidationPatterns.EMAIL turns the email label to the error colour, shows a message dialog
     * and returns false. saveProfile relies on the fields this method sets, so it must run first.
     */
    private boolean validateEmail()
    {
        // Clears any error colour left over from an earlier failed attempt before checking again.
        resetLabelColors();

        surname = surnameInput.getText().toString().trim();
        firstName = nameInput.getText().toString().trim();
        email = emailExists ? emailValue.getText().toString() : emailInput.getText().toString();
        email = email.trim();
        zipCode = zipCodeInput.getText().toString().trim();
        city = cityInput.getText().toString().trim();
        address = addressInput.getText().toString().trim();

        boolean validEmail = true;
        if (StringUtils.isBlank(email) || !ValidationPatterns.EMAIL.matcher(email).matches())
        {
            validEmail = false;

            // Please input valid email
            emailLabel.setTextColor(ContextCompat.getColor(this, R.color.error_text_color));
            String message = getString(R.string.Please_input_valid_email);
            DialogUtils.showMessage(this, true, message);
        }

        if (validEmail)
        {
            resetLabelColors();
        }

        return validEmail;
    }

    private void resetLabelColors()
    {
        surnameLabel.setTextColor(ContextCompat.getColor(this, R.color.content_label_text_color));
        nameLabel.setTextColor(ContextCompat.getColor(this, R.color.content_label_text_color));
        emailLabel.setTextColor(ContextCompat.getColor(this, R.color.content_label_text_color));
        birthDateLabel.setTextColor(ContextCompat.getColor(this, R.color.content_label_text_color));
    }

    /**
     * Builds the launch intent. The three extra names must match the literals in readIntentExtras
     * exactly, or those fields come back null or -1.
     */
    public static Intent newIntent(Context context, String phoneNumber, String accessId, int isWhitelisted)
    {
        Intent intent = new Intent(context, EnterUserProfileActivity.class);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID", accessId);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_WHITELISTED", isWhitelisted);
        return intent;
    }

    /**
     * All hint rows are always hidden. emailExists picks which email view is shown, for example
     * true shows emailValue and removes emailInput from layout. A blank member card number hides
     * both the separator line and the card row.
     */
    private void updateVisibility()
    {
        surnameHint.setVisibility(View.GONE);
        nameHint.setVisibility(View.GONE);
        zipCodeHint.setVisibility(View.GONE);
        cityHint.setVisibility(View.GONE);
        addressHint.setVisibility(View.GONE);

        emailValue.setVisibility(emailExists ? View.VISIBLE : View.GONE);
        emailInput.setVisibility(emailExists ? View.GONE : View.VISIBLE);

        boolean hasMemberCard = StringUtils.isNotBlank(memberCardNumber);
        int visibility = hasMemberCard ? View.VISIBLE : View.GONE;
        separatorLine.setVisibility(visibility);
        memberCardRow.setVisibility(visibility); // Member ID
    }

    /**
     * Creates a fresh Profile from the current field values and hands it to the session. Any value
     * never set, such as gender when no radio was checked, is passed as null.
     */
    private void saveProfile()
    {
        Profile profile = new Profile();
        profile.setLastName(surname);
        profile.setFirstName(firstName);
        profile.setEmail(email);
        profile.setGender(gender);
        profile.setBirthDate(birthDate);
        profile.setZipCode(zipCode);
        profile.setCity(city);
        profile.setAddress(address);
        profile.setMemberCardNumber(memberCardNumber);
        session.setProfile(profile);
    }

    /**
     * Shows the business-unit logo from the session URL. The file name parsed from the URL is
     * passed alongside it to ResourceUtils. A blank URL falls back to the bundled placeholder
     * image. session is read here, so initHelpers must have run before this is called.
     */
    private void loadLogo()
    {
        String imageUrl = session.getBuLogoImageUrl();
        if (StringUtils.isNotBlank(imageUrl))
        {
            String imageName = FileNameParser.INSTANCE.extractFileName(imageUrl);
            ResourceUtils.INSTANCE.loadImageResource(this, "resource_image", imageUrl, imageName, logoImage);
        }
        else
        {
            logoImage.setImageResource(R.drawable.ic_no_image);
        }
    }

    /**
     * Guards navigation on the email check. Validation also captures the form values, which is why
     * saveProfile comes after it and the passcode screen is opened last.
     */
    private class NextClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (validateEmail())
            {
                saveProfile();

                ActivityNavigator.startEnterPasscodeForRegistration(EnterUserProfileActivity.this, phoneNumber, accessId, isWhitelisted, true);
            }
        }
    }

    /**
     * Opens the date picker. A stored birth date that cannot be parsed is logged, and no dialog
     * appears.
     */
    private class BirthDateClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                showBirthDatePicker();
            }
            catch (ParseException e)
            {
                Log.e(TAG, "ParseException:", e);
            }
        }
    }

    /**
     * Seeds the dialog with the stored birth date, or with today when none is set yet. Calendar
     * months are zero-based, so a stored January date yields monthDefault 0. That is the same
     * convention DatePickerDialog uses, so the value needs no adjustment.
     */
    private void showBirthDatePicker() throws ParseException
    {
        Calendar calendar = Calendar.getInstance();

        if (StringUtils.isNotBlank(birthDate))
        {
            // The local shadows the field, so the field is reached through this.birthDate.
            Date birthDate = DateFormats.compactDateFormat.parse(this.birthDate);
            calendar.setTime(birthDate);
        }

        int yearDefault = calendar.get(Calendar.YEAR);
        int monthDefault = calendar.get(Calendar.MONTH);
        int dateDefault = calendar.get(Calendar.DATE);

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date)
            {
                // The picker's month is already zero-based and goes straight into Calendar.set.
                // For example, year 1990, month 0, date 15 yields 15 January 1990.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, date);
                // The compact form is what the field, saved state and Profile hold. The input only
                // displays the ISO 8601 basic rendering built from it.
                birthDate = DateFormats.compactDateFormat.format(calendar.getTime());
                birthDateInput.setText(DateTimeUtils.formatDate(birthDate, DateTimeUtils.DateFormat.ISO_8601_BASIC));
            }
        }, yearDefault, monthDefault, dateDefault)
                .show();
    }

    /**
     * Shared by both radio buttons, and it reads both buttons rather than the one that fired. When
     * checking one button unchecks the other, both callbacks therefore compute the same value.
     * Female maps to "2" and mailRadio to "1". With neither checked, gender keeps its previous
     * value.
     */
    private class GenderChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton radio, boolean checked)
        {
            if (femaleRadio.isChecked())
            {
                gender = "2";
            }
            else if (mailRadio.isChecked())
            {
                gender = "1";
            }
            else
            {
                return;
            }
        }
    }

    /**
     * Each profile row reuses the same child ids (textView1, textView2, editText). Every lookup is
     * therefore scoped to its row view; a search from the activity root would return the first
     * matching row's child instead.
     */
    @Override
    protected void bindViews()
    {
        titleBarView = findViewById(R.id.componentTitleBar);
        backButton = titleBarView.findViewById(R.id.componentTitleBarBackButton);
        logoImage = findViewById(R.id.componentLogoImage);

        phoneNumberLabel = findViewById(R.id.componentLabelPhoneNumber);
        hintLabel = findViewById(R.id.componentLabelInputProfileHint);
        profileArea = findViewById(R.id.componentTextInputAreaProfile);

        // 1: Radio buttons
        {
            {
                View row1 = profileArea.findViewById(R.id.componentRow1);
                View group = row1.findViewById(R.id.radioGroup);
                mailRadio = group.findViewById(R.id.radioButton1);
                femaleRadio = group.findViewById(R.id.radioButton2);
            }

            // 2: Surname
            {
                View row2 = profileArea.findViewById(R.id.componentRow2);
                surnameLabel = row2.findViewById(R.id.textView1);
                surnameHint = row2.findViewById(R.id.textView2);
                surnameInput = row2.findViewById(R.id.editText);
            }

            // 3: First Name
            {
                View row3 = profileArea.findViewById(R.id.componentRow3);
                nameLabel = row3.findViewById(R.id.textView1);
                nameHint = row3.findViewById(R.id.textView2);
                nameInput = row3.findViewById(R.id.editText);
            }

            // 4: Email
            {
                View row4 = profileArea.findViewById(R.id.componentRow4);
                emailLabel = row4.findViewById(R.id.textView1);
                emailValue = row4.findViewById(R.id.textView2);
                emailInput = row4.findViewById(R.id.editText);
            }

            // 5: Birth Date
            {
                View row5 = profileArea.findViewById(R.id.componentRow5);
                // The birth date row has a single label id, textView, and no hint view, unlike the
                // other rows.
                birthDateLabel = row5.findViewById(R.id.textView);
                birthDateInput = row5.findViewById(R.id.editText);
            }

            // 6: Zip Code
            {
                View row6 = profileArea.findViewById(R.id.componentRow6);
                zipCodeLabel = row6.findViewById(R.id.textView1);
                zipCodeHint = row6.findViewById(R.id.textView2);
                zipCodeInput = row6.findViewById(R.id.editText);
            }

            // 7: City
            {
                View row7 = profileArea.findViewById(R.id.componentRow7);
                cityLabel = row7.findViewById(R.id.textView1);
                cityHint = row7.findViewById(R.id.textView2);
                cityInput = row7.findViewById(R.id.editText);
            }

            // 8: Address
            {
                View row8 = profileArea.findViewById(R.id.componentRow8);
                addressLabel = row8.findViewById(R.id.textView1);
                addressHint = row8.findViewById(R.id.textView2);
                addressInput = row8.findViewById(R.id.editText);
            }
        }

        // 9: Separator line
        separatorLine = findViewById(R.id.componentLine8);
        // 10: Member Card No.
        memberCardRow = profileArea.findViewById(R.id.componentRow9);
        memberCardLabel = memberCardRow.findViewById(R.id.textView1);
        memberCardValue = memberCardRow.findViewById(R.id.textView2);

        // 11: Next Button
        nextButton = findViewById(R.id.componentNormalButton);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_enter_user_profile;
    }

    /**
     * Reads the values sent by newIntent. isWhitelisted becomes -1 when that extra is missing.
     */
    @Override
    protected void readIntentExtras()
    {
        Intent intent = getIntent();

        phoneNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER");
        accessId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID");
        isWhitelisted = intent.getIntExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_WHITELISTED", -1);
    }

    @Override
    protected String getLogTag()
    {
        return TAG;
    }

    /**
     * Loads the session and derives emailExists from whether a stored email is present. It also
     * builds the two cancel-registration listeners: one for the back key and one for the title-bar
     * back button.
     */
    @Override
    protected void initHelpers()
    {
        session = WoodoosApplication.getInstance().getPreferences();
        email = session.getEmail();
        emailExists = StringUtils.isNotBlank(email);
        memberCardNumber = session.getMemberCardNumber();

        cancelDialog = new LogoutDialogListener(this);
        cancelClickListener = new LogoutDialogClickListener(this, getString(R.string.Do_you_want_to_cancel_the_registration_));
    }

    /**
     * Mirrors saveState key for key. Bundle.getInt and getBoolean return 0 and false for absent
     * keys.
     */
    @Override
    protected void restoreState(Bundle saved)
    {
        isWhitelisted = saved.getInt(KEY_IS_WHITELISTED);
        emailExists = saved.getBoolean(KEY_EMAIL_EXISTS);
        accessId = saved.getString(KEY_ACCESS_ID);
        phoneNumber = saved.getString(KEY_PHONE_NUMBER);

        surname = saved.getString(KEY_SURNAME);
        firstName = saved.getString(KEY_FIRST_NAME);
        gender = saved.getString(KEY_GENDER);
        email = saved.getString(KEY_EMAIL);
        birthDate = saved.getString(KEY_BIRTH_DATE);

        zipCode = saved.getString(KEY_ZIP_CODE);
        city = saved.getString(KEY_CITY);
        address = saved.getString(KEY_ADDRESS);
        memberCardNumber = saved.getString(KEY_MEMBER_CARD_NUMBER);
    }

    /**
     * Saves the intent values and form fields so they survive recreation. Field values are
     * whatever validateEmail, the picker or the gender listener last stored, not the live contents
     * of the inputs.
     */
    @Override
    protected void saveState(Bundle toSave)
    {
        toSave.putInt(KEY_IS_WHITELISTED, isWhitelisted);
        toSave.putBoolean(KEY_EMAIL_EXISTS, emailExists);
        toSave.putString(KEY_ACCESS_ID, accessId);
        toSave.putString(KEY_PHONE_NUMBER, phoneNumber);

        toSave.putString(KEY_SURNAME, surname);
        toSave.putString(KEY_FIRST_NAME, firstName);
        toSave.putString(KEY_GENDER, gender);
        toSave.putString(KEY_EMAIL, email);
        toSave.putString(KEY_BIRTH_DATE, birthDate);

        toSave.putString(KEY_ZIP_CODE, zipCode);
        toSave.putString(KEY_CITY, city);
        toSave.putString(KEY_ADDRESS, address);
        toSave.putString(KEY_MEMBER_CARD_NUMBER, memberCardNumber);
    }

    /**
     * updateVisibility runs first so that the email and member card rows already reflect
     * emailExists and memberCardNumber before their content is set.
     */
    @Override
    protected void setupViews()
    {
        updateVisibility();

        // The title-bar back button gets the same cancel-registration confirmation that
        // onBackPressed shows.
        backButton.setOnClickListener(cancelClickListener);
        {
            phoneNumberLabel.setText(phoneNumber);
            phoneNumberLabel.setTypeface(phoneNumberLabel.getTypeface(), Typeface.BOLD);
        }

        final int COLOR_LABEL = ContextCompat.getColor(this, R.color.profile_label_text_color);
        {
            hintLabel.setText(R.string.Please_enter_your_personal_information);

            femaleRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_button_profile_page, 0, 0, 0);
            femaleRadio.setText(R.string.Female);
            femaleRadio.setTextColor(COLOR_LABEL);
            // Both radios share genderListener, which decides from their combined checked state.
            femaleRadio.setOnCheckedChangeListener(genderListener);

            mailRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_button_profile_page, 0, 0, 0);
            mailRadio.setText(R.string.Mail);
            mailRadio.setTextColor(COLOR_LABEL);
            mailRadio.setOnCheckedChangeListener(genderListener);
        }

        final int COLOR_INPUT = ContextCompat.getColor(this, R.color.input_text_color);
        {
            surnameLabel.setText(R.string.Surname);
            surnameLabel.setTypeface(surnameLabel.getTypeface(), Typeface.BOLD);
            surnameInput.setVisibility(View.VISIBLE);
            surnameInput.setTextColor(COLOR_INPUT);
            // Lengths are capped through DialogUtils: 30 characters for surname, name and city,
            // 254 for email, 15 for zip code and 250 for address.
            DialogUtils.setMaxLength(surnameInput, 30);

            nameLabel.setText(R.string.Name);
            nameLabel.setTypeface(nameLabel.getTypeface(), Typeface.BOLD);
            nameInput.setVisibility(View.VISIBLE);
            nameInput.setTextColor(COLOR_INPUT);
            DialogUtils.setMaxLength(nameInput, 30);

            emailLabel.setText(R.string.Email);
            emailLabel.setTypeface(emailLabel.getTypeface(), Typeface.BOLD);

            emailValue.setText(email);
            emailValue.setSelected(true);

            // With an existing email the input is disabled and unfocusable, so the read-only
            // emailValue is the only email the user sees or submits.
            emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            emailInput.setEnabled(!emailExists);
            emailInput.setFocusable(!emailExists);
            final int COLOR_CONTENT = ContextCompat.getColor(this, R.color.content_label_text_color);
            if (emailExists)
            {
                emailValue.setTextColor(COLOR_CONTENT);
            }
            DialogUtils.setMaxLength(emailInput, 254);

            birthDateLabel.setText(R.string.Birth_Date);
            birthDateLabel.setTypeface(birthDateLabel.getTypeface(), Typeface.BOLD);
            birthDateInput.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE | InputType.TYPE_CLASS_DATETIME);
            // Making the birth date field unfocusable while keeping it clickable means a tap opens
            // the picker instead of the keyboard. Its text only changes through the picker.
            birthDateInput.setCursorVisible(false);
            birthDateInput.setFocusable(false);
            birthDateInput.setFocusableInTouchMode(false);
            birthDateInput.setClickable(true);
            birthDateInput.setOnClickListener(birthDateListener);

            zipCodeLabel.setText(R.string.Zip_Code);
            zipCodeLabel.setTypeface(zipCodeLabel.getTypeface(), Typeface.BOLD);
            zipCodeInput.setVisibility(View.VISIBLE);
            // Zip code input is limited to the numeric keyboard.
            zipCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            zipCodeInput.setTextColor(COLOR_INPUT);
            DialogUtils.setMaxLength(zipCodeInput, 15);

            cityLabel.setText(R.string.City);
            cityLabel.setTypeface(cityLabel.getTypeface(), Typeface.BOLD);
            cityInput.setVisibility(View.VISIBLE);
            cityInput.setTextColor(COLOR_INPUT);
            DialogUtils.setMaxLength(cityInput, 30);

            addressLabel.setText(R.string.Address);
            addressLabel.setTypeface(addressLabel.getTypeface(), Typeface.BOLD);
            addressInput.setVisibility(View.VISIBLE);
            addressInput.setTextColor(COLOR_INPUT);
            DialogUtils.setMaxLength(addressInput, 250);

            memberCardLabel.setText(R.string.Member_Card_No_);
            memberCardLabel.setTypeface(memberCardLabel.getTypeface(), Typeface.BOLD);
            memberCardValue.setText(memberCardNumber);
            memberCardValue.setTextColor(COLOR_CONTENT);
            memberCardValue.setSelected(true);
        }

        nextButton.setText(R.string.Next);
        nextButton.setOnClickListener(nextListener);
    }

    /**
     * Does not call super, so back never closes the screen directly. It only asks for
     * confirmation, and cancelDialog handles the user's answer.
     */
    @Override
    public void onBackPressed()
    {
        String message = getString(R.string.Do_you_want_to_cancel_the_registration_);
        DialogUtils.showOptionsMessage(this, false, message, cancelDialog);
    }

    /**
     * loadLogo depends on session, so it runs after super.onCreate, which must lead to initHelpers
     * having set it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLogo();
    }
}
