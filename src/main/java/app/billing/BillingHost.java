/*
 * Lets BillingManager toggle loading on its activity and exposes the activity's BillingManager.
 */
package app.billing;

public interface BillingHost {
  void setLoading(boolean loading);
  BillingManager getBillingManager();
}
