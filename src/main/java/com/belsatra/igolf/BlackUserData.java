/*
 * Holds one user's display data as plain settable fields: a name, an image URI string, a portal
 * user id kept as a String, fromhead, two openfire strings and an in-memory Bitmap icon. Nothing
 * is computed or checked. Each getter returns what its matching setter last stored, or null if
 * that setter was never called.
 */
package com.belsatra.igolf;

import android.graphics.Bitmap;

public class BlackUserData {
	    private String username;
	    private String imageUri;
	    private String portalUserId;
	    private String fromhead;
	    
	    private String openfireBlack;
		private String openfireMe;
	    
	    
	    /**
	     * Holds a decoded bitmap next to the imageUri string; neither value is derived from the
	     * other here.
	     */
	    private Bitmap blackIcon;

	    public BlackUserData(String username) {
	        this.username = username;
	    }

	    /**
	     * Leaves every field null, username included.
	     */
	    public BlackUserData() {
		}
	    
		public void setUsername(String username) {
	        this.username = username;
	    }

	    public String getUsername() {
	        return username;
	    }

	    public void setImageUri(String imageUri) {
	        this.imageUri = imageUri;
	    }

	    public String getImageUri() {
	        return imageUri;
	    }

	    public void setPortalUserId(String portalUserId) {
	        this.portalUserId = portalUserId;
	    }

	    public String getPortalUserId() {
	        return portalUserId;
	    }

	    public String getOpenfireBlack() {
			return openfireBlack;
		}

		public void setOpenfireBlack(String openfireBlack) {
			this.openfireBlack = openfireBlack;
		}

		public String getOpenfireMe() {
			return openfireMe;
		}

		public void setOpenfireMe(String openfireMe) {
			this.openfireMe = openfireMe;
		}

		public Bitmap getBlackIcon() {
			return blackIcon;
		}

		public void setBlackIcon(Bitmap blackIcon) {
			this.blackIcon = blackIcon;
		}

		public String getFromhead() {
			return fromhead;
		}

		public void setFromhead(String fromhead) {
			this.fromhead = fromhead;
		}
	    
}
