/*
 * Holds the two strings sent to the backend at device registration. Gson turns the field names
 * destinationId and registrationId into the JSON keys of the POST body.
 */
package com.dalbevo.coresuperlauncher.net.pojo;

/**
 * Basic device information to register
 */
public class DeviceRegistration {

    private String destinationId;
    private String registrationId;

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
