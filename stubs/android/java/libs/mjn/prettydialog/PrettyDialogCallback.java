// Stand-in for the PrettyDialog library (not served here), with the members the app calls.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
