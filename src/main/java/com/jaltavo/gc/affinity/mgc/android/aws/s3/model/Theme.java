/*
 * Holds one theme's look as string values: single colours, image and icon references, plus arrays
 * of variants. The constructor sets every value once, and getters read them back. There are no
 * setters, so an instance changes only if a caller alters an array it passed in. Paired arrays are
 * read with a boolean selector, where true gives element 0 and false gives element 1. The title
 * text, content text and content background arrays are read with a 1-based index. toString lays
 * every value out as an indented, brace-delimited block with one labelled line per value.
 */
package com.jaltavo.gc.affinity.mgc.android.aws.s3.model;

import java.io.Serializable;

/**
 * Every field is a String or String[], both of which are serializable, so a whole Theme can go
 * through standard Java serialization without custom write or read methods.
 */
public class Theme implements Serializable {

	private String lineColor;
	private String titleBarTextColor;
	private String titleBarButtonTextColor;
	private String buttonTextColor;
	private String cancelButtonTextColor;
	private String cardBalanceTextColor;
	private String hintTextColor;
	private String countdownNumbersTextColor;
	/**
	 * Read as a true/false pair by getMainTabRadioButtonTextColor and by toString, so it must hold
	 * at least two elements; any elements past index 1 are never read.
	 */
	private String[] mainTabRadioButtonTextColors;
	private String[] categoryTabRadioButtonTextColors;
	/**
	 * Read by a 1-based index in getTitleTextColor and walked in full by toString, so its length
	 * is free, but a null array makes toString throw NullPointerException.
	 */
	private String[] titleTextColors;
	/**
	 * Same rules as titleTextColors: getContentTextColor reads it by 1-based index, and toString
	 * prints every element.
	 */
	private String[] contentTextColors;
	private String coverFlowBackgroundImage;
	private String verticalBackgroundImage;
	private String horizontalBackgroundImage;
	/**
	 * This array and the four below it are each read as a pair, element 0 for true and element 1
	 * for false, both by their getters and by toString.
	 */
	private String[] titleBarBackgroundImages;
	private String[] titleBarButtonBackgroundImages;
	private String[] titleBarCancelButtonBackgroundImages;
	private String[] buttonBackgroundImages;
	private String[] cancelButtonBackgroundImages;
	private String mainTabRadioButtonRadioGroupBackgroundImage;
	/**
	 * Read as a pair like the arrays above; contentBackgroundImages two lines down is instead
	 * indexed from 1 and printed in full.
	 */
	private String[] mainTabRadioButtonSingleBackgroundImages;
	private String[] categoryTabRadioButtonBackgroundImages;
	private String[] contentBackgroundImages;
	private String coverFlowModeButtonIcon;
	private String cardListModeButtonIcon;
	private String importCardButtonIcon;
	private String sendCardButtonIcon;
	private String cardStateNewIcon;
	private String cardStateUsedIcon;
	private String cardStateTransferedIcon;
	private String cardStateSharedIcon;
	private String tapIcon;
	private String intoButtonIcon;
	/**
	 * These five icon arrays are pairs too; the three main tab arrays take their selector as
	 * checked rather than targetClass.
	 */
	private String[] addButtonIcons;
	private String[] mainTabRadioButtonCardsIcons;
	private String[] mainTabRadioButtonProfileIcons;
	private String[] mainTabRadioButtonSettingsIcons;
	private String[] toggleButtonIcons;
	
	/**
	 * Arguments are positional and mostly adjacent Strings, so swapping two of them still compiles
	 * but silently swaps the values. Nothing is checked here: nulls and short arrays are accepted,
	 * and they only fail later in the getters or in toString.
	 */
	public Theme(String lineColor,
			  	 String titleBarTextColor,
			  	 String titleBarButtonTextColor,
			  	 String buttonTextColor,
			  	 String cancelButtonTextColor,
			  	 String cardBalanceTextColor, 
			  	 String hintTextColor,
			  	 String countdownNumbersTextColor,
			  	 String[] mainTabRadioButtonTextColors,
			  	 String[] categoryTabRadioButtonTextColors,
			  	 String[] titleTextColors,
			  	 String[] contentTextColors,
			  	 String coverFlowBackgroundImage,
			  	 String verticalBackgroundImage,
			  	 String horizontalBackgroundImage,
			  	 String[] titleBarBackgroundImages,
			  	 String[] titleBarButtonBackgroundImages,
			  	 String[] titleBarCancelButtonBackgroundImages,
			  	 String[] buttonBackgroundImages,
			  	 String[] cancelButtonBackgroundImages,
			  	 String mainTabRadioButtonRadioGroupBackgroundImage,
			  	 String[] mainTabRadioButtonSingleBackgroundImages,
			  	 String[] categoryTabRadioButtonBackgroundImages,
			  	 String[] contentBackgroundImages,
	     		 String coverFlowModeButtonIcon, 
	     		 String cardListModeButtonIcon, 
	     		 String importCardButtonIcon, 
	     		 String sendCardButtonIcon,
	     		 String cardStateNewIcon, 
	     		 String cardStateUsedIcon, 
	     		 String cardStateTransferedIcon, 
	     		 String cardStateSharedIcon,
	     		 String tapIcon,
	     		 String intoButtonIcon,
	     		 String[] addButtonIcons,
	     		 String[] mainTabRadioButtonCardsIcons,
	     		 String[] mainTabRadioButtonProfileIcons,
	     		 String[] mainTabRadioButtonSettingsIcons,
	     		 String[] toggleButtonIcons) {
		
		this.lineColor = lineColor;
		this.titleBarTextColor = titleBarTextColor;
		this.titleBarButtonTextColor = titleBarButtonTextColor;
		this.buttonTextColor = buttonTextColor;
		this.cancelButtonTextColor = cancelButtonTextColor;
		this.cardBalanceTextColor = cardBalanceTextColor;
		this.hintTextColor = hintTextColor;
		this.countdownNumbersTextColor = countdownNumbersTextColor;
		// Arrays are stored by reference, not copied, so this Theme and the caller share them;
		// writing into an array after construction changes what the getters and toString return.
		this.mainTabRadioButtonTextColors = mainTabRadioButtonTextColors;
		this.categoryTabRadioButtonTextColors = categoryTabRadioButtonTextColors;
		this.titleTextColors = titleTextColors;
		this.contentTextColors = contentTextColors;
		this.coverFlowBackgroundImage = coverFlowBackgroundImage;
		this.verticalBackgroundImage = verticalBackgroundImage;
		this.horizontalBackgroundImage = horizontalBackgroundImage;
		this.titleBarBackgroundImages = titleBarBackgroundImages;
		this.titleBarButtonBackgroundImages = titleBarButtonBackgroundImages;
		this.titleBarCancelButtonBackgroundImages = titleBarCancelButtonBackgroundImages;
		this.buttonBackgroundImages = buttonBackgroundImages;
		this.cancelButtonBackgroundImages = cancelButtonBackgroundImages;
		this.mainTabRadioButtonRadioGroupBackgroundImage = mainTabRadioButtonRadioGroupBackgroundImage;
		this.mainTabRadioButtonSingleBackgroundImages = mainTabRadioButtonSingleBackgroundImages;
		this.categoryTabRadioButtonBackgroundImages = categoryTabRadioButtonBackgroundImages;
		this.contentBackgroundImages = contentBackgroundImages;
		this.coverFlowModeButtonIcon = coverFlowModeButtonIcon;
		this.cardListModeButtonIcon = cardListModeButtonIcon;
		this.importCardButtonIcon = importCardButtonIcon;
		this.sendCardButtonIcon = sendCardButtonIcon;
		this.cardStateNewIcon = cardStateNewIcon;
		this.cardStateUsedIcon = cardStateUsedIcon;
		this.cardStateTransferedIcon = cardStateTransferedIcon;
		this.cardStateSharedIcon = cardStateSharedIcon;
		this.tapIcon = tapIcon;
		this.intoButtonIcon = intoButtonIcon;
		this.addButtonIcons = addButtonIcons;
		this.mainTabRadioButtonCardsIcons = mainTabRadioButtonCardsIcons;
		this.mainTabRadioButtonProfileIcons = mainTabRadioButtonProfileIcons;
		this.mainTabRadioButtonSettingsIcons = mainTabRadioButtonSettingsIcons;
		this.toggleButtonIcons = toggleButtonIcons;	
	}

	/**
	 * true returns addButtonIcons[0] and false returns addButtonIcons[1]. An array shorter than
	 * two throws ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
	 * Every other boolean getter in this class follows the same pattern.
	 */
	public String getAddButtonIcon(boolean targetClass) {
		
		if(targetClass) {
		
			return addButtonIcons[0];
		}
		
		return addButtonIcons[1];
	}

	public String getButtonBackgroundImage(boolean targetClass) {
	
		if(targetClass) {
		
			return buttonBackgroundImages[0];
		}
		
		return buttonBackgroundImages[1];
	}
	
	/**
	 * Single-value getters like this one return the stored reference as given, including null if
	 * null was passed to the constructor.
	 */
	public String getButtonTextColor() {
		
		return buttonTextColor;
	}
	
	public String getCancelButtonBackgroundImage(boolean targetClass) {
		
		if(targetClass) {
		
			return cancelButtonBackgroundImages[0];
		}
		
		return cancelButtonBackgroundImages[1];
	}
	
	public String getCancelButtonTextColor() {
		
		return cancelButtonTextColor;
	}
	
	public String getCardBalanceTextColor() {
		
		return cardBalanceTextColor;
	}
	
	public String getCardListModeButtonIcon() {
		
		return cardListModeButtonIcon;
	}
	
	public String getCardStateNewIcon() {
		
		return cardStateNewIcon;
	}
	
	public String getCardStateSharedIcon() {
		
		return cardStateSharedIcon;
	}
	
	public String getCardStateTransferedIcon() {
		
		return cardStateTransferedIcon;
	}
	
	public String getCardStateUsedIcon() {
		
		return cardStateUsedIcon;
	}
	
	public String getCategoryTabRadioButtonBackgroundImage(boolean targetClass) {
		
		if(targetClass) {
		
			return categoryTabRadioButtonBackgroundImages[0];
		}
		
		return categoryTabRadioButtonBackgroundImages[1];
	}
	
	public String getCategoryTabRadioButtonTextColor(boolean targetClass) {
		
		if(targetClass) {
		
			return categoryTabRadioButtonTextColors[0];
		}
		
		return categoryTabRadioButtonTextColors[1];
	}
	
	// index is 1-based
	public String getContentBackgroundImage(int index) {
		
		// Example: getContentBackgroundImage(1) reads element 0 and getContentBackgroundImage(3)
		// reads element 2. Passing 0 reads index -1 and throws ArrayIndexOutOfBoundsException, as
		// does any index above the array's length.
		return contentBackgroundImages[index - 1];
	}
	
	// index is 1-based
	public String getContentTextColor(int index) {
		
		// Same mapping as getContentBackgroundImage: getContentTextColor(2) reads
		// contentTextColors[1].
		return contentTextColors[index - 1];
	}
	
	public String getCountdownNumbersTextColor() {
		
		return countdownNumbersTextColor;
	}
	
	public String getCoverFlowBackgroundImage() {
		
		return coverFlowBackgroundImage;
	}
	
	public String getCoverFlowModeButtonIcon() {
		
		return coverFlowModeButtonIcon;
	}
	
	public String getHintTextColor() {
		
		return hintTextColor;
	}
	
	public String getHorizontalBackgroundImage() {
		
		return horizontalBackgroundImage;
	}
	
	public String getImportCardButtonIcon() {
		
		return importCardButtonIcon;
	}
	
	public String getIntoButtonIcon() {
		
		return intoButtonIcon;
	}
	
	public String getLineColor() {
		
		return lineColor;
	}
	
	/**
	 * With checked true the tab gets mainTabRadioButtonCardsIcons[0], and unchecked it gets [1].
	 * The profile and settings icon getters below map their arrays the same way.
	 */
	public String getMainTabRadioButtonCardsIcon(boolean checked) {
		
		if(checked) {
		
			return mainTabRadioButtonCardsIcons[0];
		}
		
		return mainTabRadioButtonCardsIcons[1];
	}
	
	public String getMainTabRadioButtonProfileIcon(boolean checked) {
		
		if(checked) {
		
			return mainTabRadioButtonProfileIcons[0];
		}
		
		return mainTabRadioButtonProfileIcons[1];
	}
	
	public String getMainTabRadioButtonRadioGroupBackgroundImage() {
		
		return mainTabRadioButtonRadioGroupBackgroundImage;
	}
	
	public String getMainTabRadioButtonSettingsIcon(boolean checked) {
		
		if(checked) {
		
			return mainTabRadioButtonSettingsIcons[0];
		}
		
		return mainTabRadioButtonSettingsIcons[1];
	}
	
	public String getMainTabRadioButtonSingleBackgroundImage(boolean targetClass) {
		
		if(targetClass) {
		
			return mainTabRadioButtonSingleBackgroundImages[0];
		}
		
		return mainTabRadioButtonSingleBackgroundImages[1];
	}
	
	public String getMainTabRadioButtonTextColor(boolean targetClass) {
		
		if(targetClass) {
		
			return mainTabRadioButtonTextColors[0];
		}
		
		return mainTabRadioButtonTextColors[1];
	}
	
	public String getSendCardButtonIcon() {
		
		return sendCardButtonIcon;
	}
	
	public String getTapIcon() {
		
		return tapIcon;
	}
	
	public String getTitleBarBackgroundImage(boolean targetClass) {
		
		if(targetClass) {
		
			return titleBarBackgroundImages[0];
		}
		
		return titleBarBackgroundImages[1];
	}
	
	public String getTitleBarButtonBackgroundImage(boolean targetClass) {
		
		if(targetClass) {
		
			return titleBarButtonBackgroundImages[0];
		}
		
		return titleBarButtonBackgroundImages[1];
	}
	
	public String getTitleBarButtonTextColor() {
		
		return titleBarButtonTextColor;
	}
	
	public String getTitleBarCancelButtonBackgroundImage(boolean targetClass) {
		
		if(targetClass) {
		
			return titleBarCancelButtonBackgroundImages[0];
		}
		
		return titleBarCancelButtonBackgroundImages[1];
	}
	
	public String getTitleBarTextColor() {
		
		return titleBarTextColor;
	}

	// index is 1-based
	public String getTitleTextColor(int index) {

		// getTitleTextColor(1) reads titleTextColors[0]; an index of 0 or one past the length
		// throws ArrayIndexOutOfBoundsException.
		return titleTextColors[index - 1];
	}
	
	/**
	 * Last of the pair getters: true gives toggleButtonIcons[0], false gives toggleButtonIcons[1].
	 */
	public String getToggleButtonIcon(boolean targetClass) {
		
		if(targetClass) {
		
			return toggleButtonIcons[0];
		}
		
		return toggleButtonIcons[1];
	}
	
	public String getVerticalBackgroundImage() {
		
		return verticalBackgroundImage;
	}
	
	@Override
	public String toString() {
		
		// The three variable-length arrays are built into nested blocks first. For titleTextColors
		// {"a", "b"} this gives "{\n        a\n        b\n    }": each entry sits on its own line
		// indented eight spaces, and the closing brace is indented four to line up with the outer
		// keys.
		String titleTextColorsString = "{\n";
		
		// The enhanced for loop throws NullPointerException if the array is null. An empty array
		// yields just "{\n    }", and a null element prints as "null".
		for(String titleTextColor : titleTextColors) {
			
			titleTextColorsString += ("        " + titleTextColor + "\n");
		}
		
		titleTextColorsString += "    }";
		
		String contentTextColorsString = "{\n";
		
		// Built exactly like the title block so the two print with matching indentation.
		for(String contentTextColor : contentTextColors) {
			
			contentTextColorsString += ("        " + contentTextColor + "\n");
		}
				
		contentTextColorsString += "    }";
		
		String contentBackgroundImagesString = "{\n";
		
		// Third and last nested block; the same null and empty cases apply as for the title
		// colours.
		for(String contentBackgroundImage : contentBackgroundImages) {
			
			contentBackgroundImagesString += ("        " + contentBackgroundImage + "\n");
		}
		
		contentBackgroundImagesString += "    }";
		
		// Pair arrays print as element 0, then " | ", then element 1, so toString also needs each
		// of them to hold at least two elements. Unset single values print as "null" because
		// string concatenation converts null references that way.
		return
			"{\n"
			+ "    line color: " + lineColor + "\n"
			+ "    title bar text color: " + titleBarTextColor + "\n"
			+ "    title bar button text color: " + titleBarButtonTextColor + "\n"
			+ "    button text color: " + buttonTextColor + "\n"
			+ "    cancel button text color: " + cancelButtonTextColor + "\n"
			+ "    card balance text color: " + cardBalanceTextColor + "\n"
			+ "    hint text color: " + hintTextColor + "\n"
			+ "    countdown numbers text color: " + countdownNumbersTextColor + "\n"
			+ "    main tab radio button text color: " 
				+ mainTabRadioButtonTextColors[0]
				+ " | "
				+ mainTabRadioButtonTextColors[1] + "\n"
			+ "    category tab radio button text color: " 
				+ categoryTabRadioButtonTextColors[0]
				+ " | "
				+ categoryTabRadioButtonTextColors[1] + "\n"
			+ "    title text colors: " + titleTextColorsString + "\n"
			+ "    content text colors: " + contentTextColorsString + "\n"
			+ "    cover flow background image: " + coverFlowBackgroundImage + "\n"
			+ "    vertical background image: " + verticalBackgroundImage + "\n"
			+ "    horizontal background image: " + horizontalBackgroundImage + "\n"
			+ "    title bar background image: " 
				+ titleBarBackgroundImages[0]
				+ " | "
				+ titleBarBackgroundImages[1] + "\n"
			+ "    title bar button background image: " 
				+ titleBarButtonBackgroundImages[0]
				+ " | "
				+ titleBarButtonBackgroundImages[1] + "\n"	
			+ "    title bar cancel button background image: " 
				+ titleBarCancelButtonBackgroundImages[0]
				+ " | "
				+ titleBarCancelButtonBackgroundImages[1] + "\n"	
			+ "    button background image: " 
				+ buttonBackgroundImages[0]
				+ " | "
				+ buttonBackgroundImages[1] + "\n"
			+ "    cancel button background image: " 
				+ cancelButtonBackgroundImages[0]
				+ " | "
				+ cancelButtonBackgroundImages[1] + "\n"
			+ "    main tab radio button radio group background image: " + mainTabRadioButtonRadioGroupBackgroundImage + "\n"
			+ "    main tab radio button single background image: " 
				+ mainTabRadioButtonSingleBackgroundImages[0]
				+ " | "
				+ mainTabRadioButtonSingleBackgroundImages[1] + "\n"
			+ "    category tab radio button background image: " 
				+ categoryTabRadioButtonBackgroundImages[0]
				+ " | "
				+ categoryTabRadioButtonBackgroundImages[1] + "\n"
			+ "    content background images: " + contentBackgroundImagesString + "\n"
			+ "    cover flow mode button icon: " + coverFlowModeButtonIcon + "\n"
			+ "    card list mode button icon: " + cardListModeButtonIcon + "\n"
			+ "    import card button icon: " + importCardButtonIcon + "\n"
			+ "    send card button icon: " + sendCardButtonIcon + "\n"
			+ "    card state new icon: " + cardStateNewIcon + "\n"
			+ "    card state used icon: " + cardStateUsedIcon + "\n"
			+ "    card state transfered icon: " + cardStateTransferedIcon + "\n"
			+ "    card state shared icon: " + cardStateSharedIcon + "\n"
			+ "    tap icon: " + tapIcon + "\n"
			+ "    into button icon: " + intoButtonIcon + "\n"
			+ "    add button icon: " 
				+ addButtonIcons[0]
				+ " | "
				+ addButtonIcons[1] + "\n"
			+ "    main tab radio button cards icon: " 
				+ mainTabRadioButtonCardsIcons[0]
				+ " | "
				+ mainTabRadioButtonCardsIcons[1] + "\n"	
		    + "    main tab radio button profile icon: " 
				+ mainTabRadioButtonProfileIcons[0]
				+ " | "
				+ mainTabRadioButtonProfileIcons[1] + "\n"	
		    + "    main tab radio button settings icon: " 
				+ mainTabRadioButtonSettingsIcons[0]
				+ " | "
				+ mainTabRadioButtonSettingsIcons[1] + "\n"	
			+ "    toggle button icon: " 
				+ toggleButtonIcons[0]
				+ " | "
				+ toggleButtonIcons[1] + "\n"	
			+ "}";
	}
}
