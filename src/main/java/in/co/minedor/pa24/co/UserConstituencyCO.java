package in.co.minedor.pa24.co;

import in.co.minedor.pa24.common.AppValidate;

/**
 * The constituency a new user chooses in SelectConstituencyDialog: a city with its ward (urban),
 * or a city with its block/tehsil, gram panchayat and village (rural). Levels not chosen stay
 * null. It is sent to the server as Gson JSON under "OBJECT", so the field names are the JSON
 * keys.
 */
public class UserConstituencyCO {
    public CityCO cityCO;
    public WardNoCO wardNoCO;
    public BlockTehsilCO blockTehsilCO;
    public GramPanchayatCO gramPanchayatCO;
    public PanchayatVillageCO panchayatVillageCO;

    public UserConstituencyCO() {

    }

    /**
     * The chosen levels from the smallest up, separated by ", ", e.g. "Ward 12, Jaipur" or
     * "Village, Panchayat, Block, Jaipur".
     */
    public String getRepresentText() {
        StringBuilder representText = new StringBuilder();
        if (wardNoCO != null) {
            appendPart(representText, "Ward " + wardNoCO.wardNo);
        }
        if (panchayatVillageCO != null) {
            appendPart(representText, panchayatVillageCO.name);
        }
        if (gramPanchayatCO != null) {
            appendPart(representText, gramPanchayatCO.name);
        }
        if (blockTehsilCO != null) {
            appendPart(representText, blockTehsilCO.name);
        }
        if (cityCO != null) {
            appendPart(representText, cityCO.name);
        }
        return representText.toString();
    }

    private static void appendPart(StringBuilder representText, String part) {
        if (AppValidate.isNotEmpty(part)) {
            if (representText.length() > 0) {
                representText.append(", ");
            }
            representText.append(part);
        }
    }
}
