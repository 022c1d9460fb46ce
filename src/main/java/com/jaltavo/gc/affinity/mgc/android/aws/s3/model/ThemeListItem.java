/*
 * Describes one theme entry by its name and four URLs. The name, and an Icon built from the icon
 * URL, are exposed through CommonIconListItem; the preview, config and zip URLs have plain
 * getters.
 */
package com.jaltavo.gc.affinity.mgc.android.aws.s3.model;

public class ThemeListItem implements CommonIconListItem {
	
	private String name;
	private Icon icon;
	private String previewUrl;
	private String configUrl;
	private String zipUrl;
	
	public ThemeListItem(String name, String iconUrl, String previewUrl, String configUrl, String zipUrl) {
		
		this.name = name;
		this.previewUrl = previewUrl;
		this.configUrl = configUrl;
		this.zipUrl = zipUrl;
		
		// The icon URL is wrapped once at construction, and getIcon returns that same Icon on
		// every call.
		icon = new Icon(iconUrl);
	}
	
	public String getConfigUrl() {
		
		return configUrl;
	}

	@Override
	public Icon getIcon() {
		
		return icon;
	}

	@Override
	public String getName() {
		
		return name;
	}

	public String getPreviewUrl() {
		
		return previewUrl;
	}

	public String getZipUrl() {
		
		return zipUrl;
	}
	
	@Override
	public String toString() {
		
		return 
			"{\n"
			+ "    name: " + name + "\n"
			+ "    icon url: " + icon.getUrl() + "\n"
			+ "    preview url: " + previewUrl + "\n"
			+ "    config url: " + configUrl + "\n"
			+ "    zip url: " + zipUrl + "\n"	
			+ "}";
	}
}
