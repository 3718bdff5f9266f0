/*
 * Plain holder for display flags, a user birth date and single-organisation mode.
 */
package in.co.minedor.pa24.co;

import java.util.Date;

public class AppBusinessRules {
    public boolean showDefaultLogo;
    public boolean showDefaultPageBG;
    public Date userDOB;
    public boolean singleOrgApp;

    public AppBusinessRules(){
    }

}
