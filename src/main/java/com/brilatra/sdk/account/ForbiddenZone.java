package com.brilatra.sdk.account;

public class ForbiddenZone {
    private String zoneId;
    private String zoneName;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Equal when both zoneId and zoneName match, a null matching only null; subclasses never equal
     * this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForbiddenZone zone = (ForbiddenZone) o;

        if (zoneId != null ? !zoneId.equals(zone.zoneId) : zone.zoneId != null)
            return false;
        return !(zoneName != null ? !zoneName.equals(zone.zoneName) : zone.zoneName != null);

    }

    /**
     * Uses the same two fields as equals, so equal zones hash alike; a null field counts as 0.
     */
    @Override
    public int hashCode() {
        int result = zoneId != null ? zoneId.hashCode() : 0;
        result = 31 * result + (zoneName != null ? zoneName.hashCode() : 0);
        return result;
    }
}
