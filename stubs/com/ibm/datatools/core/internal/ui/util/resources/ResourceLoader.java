package com.ibm.datatools.core.internal.ui.util.resources;

/**
 * Stand-in for the host's UI strings: the ones the drop action and its dialog use.
 */
public class ResourceLoader {

	public static final String DATATOOLS_CORE_UI_EXPLORER_ACTIONS_DROP = "Drop"; //$NON-NLS-1$

	public static final String DATATOOLS_CORE_UI_DROP_DIALOG_TITLE = "Drop Objects"; //$NON-NLS-1$

	public static final String DATATOOLS_CORE_UI_DROP_DIALOG_HEADING = "Drop "; //$NON-NLS-1$

	public static final String DATATOOLS_CORE_UI_DROP_DIALOG_TEXT = "The objects listed below will be dropped from the database."; //$NON-NLS-1$
}
