/*
 * Callbacks RenewPresenter uses to report a saved renewal or an error.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

public interface RenewView {
    void onRenewalSaveSuccess();
    void onRenewalSaveError(String errorMsg);

}
