/*
 * Serializable description of a channel: key, title, subtitle, icon, an enabled flag, and tag and
 * image lists. When built by the no-arg constructor, the strings start as "" and enabled starts as
 * true. The lists stay null until they are set.
 */
package com.lanvemex.contact2;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable{
		private String key;
		private String title = "";
		private String subtitle = "";
		private String icon = "";
		private boolean enabled = true;
		/**
		 * Null unless passed to the constructor or a setter, so getTags can return null.
		 */
		private ArrayList<String> tags;
		private ArrayList<String> images;
		
		public Channel() {
		}
		
		/**
		 * The lists are kept by reference, so later changes the caller makes to them show through
		 * here. enabled is not a parameter and stays true.
		 */
		public Channel(String key, String title, String subtitle, String icon,
				ArrayList<String> tags, ArrayList<String> images) {
			super();
			this.key = key;
			this.title = title;
			this.subtitle = subtitle;
			this.icon = icon;
			this.tags = tags;
			this.images = images;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setTags(ArrayList<String> tags) {
			this.tags = tags;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public String getTitle() {
			return title;
		}

		public void setImages(ArrayList<String> images) {
			this.images = images;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public ArrayList<String> getTags() {
			return tags;
		}

		public boolean isEnabled() {
			return enabled;
		}
}
