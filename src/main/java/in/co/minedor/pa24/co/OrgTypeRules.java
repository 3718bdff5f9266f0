/*
 * Immutable holder of one type's rules. The constructor stores the given map reference itself, so
 * later changes to that map show through singleOrganizationData.
 */
package in.co.minedor.pa24.co;

import java.util.Map;

public class OrgTypeRules {
    public final String typeId;
    public final boolean anyOrgAdded;
    public final boolean singleOrg;
    public final Map<String, Object> singleOrganizationData;

    public OrgTypeRules(String typeId, boolean anyOrgAdded, boolean singleOrg, Map<String, Object> singleOrganizationData) {
        this.typeId = typeId;
        this.anyOrgAdded = anyOrgAdded;
        this.singleOrg = singleOrg;
        this.singleOrganizationData = singleOrganizationData;

    }
}
