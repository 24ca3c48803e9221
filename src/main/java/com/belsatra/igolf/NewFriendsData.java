/*
 * Holds one entry's username, image URI, int portal user id and the validate and validatecontent
 * strings, each read and written through a plain getter and setter pair.
 */
package com.belsatra.igolf;

public class NewFriendsData {
	    private String username;
	    private String validatecontent;
	    private String imageUri;
	    /**
	     * This is an int here, while BlackUserData keeps its portal user id as a String, so
	     * converting between the two needs parsing.
	     */
	    private int portalUserId;
	    private String validate;

	    public NewFriendsData() {
	        
	        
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

	    public void setPortalUserId(int portalUserId) {
	        this.portalUserId = portalUserId;
	    }

	    public int getPortalUserId() {
	        return portalUserId;
	    }

	    public String getValidate() {
	        return validate;
	    }

	    public void setValidate(String validate) {
	        this.validate = validate;
	    }
	    
	    
	    public String getValidatecontent() {
	        return validatecontent;
	    }
	    
	    public void setValidatecontent(String validatecontent) {
	        this.validatecontent = validatecontent;
	    }

}
