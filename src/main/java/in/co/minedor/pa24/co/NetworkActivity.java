/*
 * Holds a role string fixed at construction, plus two validation flags that callers set afterwards
 * and that both start false.
 */
package in.co.minedor.pa24.co;

public class NetworkActivity {
    public final String mobRole;
    public boolean validateRole;
    public boolean validateOrgParameter;

    public NetworkActivity(String mobRole){
        this.mobRole = mobRole;
    }
}
