package app.vpn;

/** Marks an activity that can host NoticeDialogFragment and answer its buttons. */
public interface NoticeDialogListener {
}
