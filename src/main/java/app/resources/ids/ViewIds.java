/*
 * Publishes 853 int identifiers as public static final fields of one final class, and each one is
 * copied from the field of the same name under R.id. The class has no methods. Every field gets
 * its value when the class is initialized, in the order the fields appear. No initializer reads
 * another field of this class, so no value depends on where its line sits. Reading a field that is
 * not a compile-time constant triggers that initialization, which in turn reads R.id. Where an
 * R.id field is itself a compile-time constant, the copy here is one too, and javac inlines it
 * into each caller.
 */
package app.resources.ids;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one. An instance would carry no state, because every field is
 * static. A field that is a compile-time constant is inlined into callers, so a caller compiled
 * against an old value keeps that old number until it is recompiled. Only constant fields can
 * serve as case labels in a switch. Each field is final, so any code that assigns to one fails to
 * compile.
 */
public final class ViewIds {

	/**
	 * The fields are ordered by name in plain character-code order, so names that start with a
	 * capital come before all lowercase ones. For example, ALT starts with 'A' (code 65) and
	 * accelerate starts with 'a' (code 97), so ALT comes first. Likewise, CompulsoryList comes
	 * before FUNCTION because 'C' (67) is less than 'F' (70).
	 */
	public static final int ALT = R.id.ALT;
	public static final int BOTTOM_END = R.id.BOTTOM_END;
	public static final int BOTTOM_START = R.id.BOTTOM_START;
	public static final int CTRL = R.id.CTRL;
	/**
	 * CompulsoryList and OptionalList keep their leading capital. Java identifiers are
	 * case-sensitive, so a caller must write CompulsoryList exactly. It is a different field from
	 * compulsoryName and from any other name that differs only in case.
	 */
	public static final int CompulsoryList = R.id.CompulsoryList;
	public static final int FUNCTION = R.id.FUNCTION;
	/**
	 * LastChangedRestoreKey is its own field, read from its own R.id entry. It is separate from
	 * tvLastChangedRestoreKey further down, so changing one initializer leaves the other value
	 * untouched.
	 */
	public static final int LastChangedRestoreKey = R.id.LastChangedRestoreKey;
	public static final int META = R.id.META;
	public static final int NO_DEBUG = R.id.NO_DEBUG;
	public static final int OptionalList = R.id.OptionalList;
	public static final int SHIFT = R.id.SHIFT;
	public static final int SHOW_ALL = R.id.SHOW_ALL;
	public static final int SHOW_PATH = R.id.SHOW_PATH;
	public static final int SHOW_PROGRESS = R.id.SHOW_PROGRESS;
	public static final int SYM = R.id.SYM;
	public static final int TOP_END = R.id.TOP_END;
	public static final int TOP_START = R.id.TOP_START;
	/**
	 * After the capitalised block, the lowercase names start here. From this point down to
	 * wrap_content, the list stays in character order, apart from the entries near list_item.
	 */
	public static final int accelerate = R.id.accelerate;
	/**
	 * accessibility_action_clickable_span sorts before the accessibility_custom_action entries.
	 * Comparing "accessibility_a" with "accessibility_c", 'a' (97) is less than 'c' (99).
	 */
	public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
	/**
	 * The 32 accessibility_custom_action fields, numbered 0 to 31, are sorted as text, not as
	 * numbers. That puts 10 to 19 between 1 and 2, and 20 to 29 between 2 and 3. The full sequence
	 * runs 0, 1, 10 … 19, 2, 20 … 29, 3, 30, 31, 4 … 9. A new entry numbered 32 would go between
	 * 31 and 4 to keep that order.
	 */
	public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
	public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
	public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
	public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
	public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
	public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
	public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
	public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
	public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
	public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
	public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
	public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
	public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
	public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
	public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
	public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
	public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
	public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
	public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
	public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
	public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
	public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
	public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
	public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
	public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
	public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
	public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
	public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
	public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
	public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
	public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
	public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
	/**
	 * action0 comes before actionIcon, and actionIcon before action_bar. A digit (codes 48 to 57)
	 * sorts below an uppercase letter, and an uppercase letter sorts below '_' (95).
	 */
	public static final int action0 = R.id.action0;
	public static final int actionIcon = R.id.actionIcon;
	/**
	 * The action_ entries follow the same rule among themselves. For example, action_bar comes
	 * before action_bar_activity_content because it is a prefix of it, and a shorter prefix always
	 * sorts first.
	 */
	public static final int action_bar = R.id.action_bar;
	public static final int action_bar_activity_content = R.id.action_bar_activity_content;
	public static final int action_bar_container = R.id.action_bar_container;
	public static final int action_bar_root = R.id.action_bar_root;
	public static final int action_bar_spinner = R.id.action_bar_spinner;
	public static final int action_bar_subtitle = R.id.action_bar_subtitle;
	public static final int action_bar_title = R.id.action_bar_title;
	public static final int action_container = R.id.action_container;
	public static final int action_context_bar = R.id.action_context_bar;
	public static final int action_divider = R.id.action_divider;
	public static final int action_image = R.id.action_image;
	public static final int action_menu_divider = R.id.action_menu_divider;
	public static final int action_menu_presenter = R.id.action_menu_presenter;
	public static final int action_mode_bar = R.id.action_mode_bar;
	public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
	public static final int action_mode_close_button = R.id.action_mode_close_button;
	public static final int action_text = R.id.action_text;
	public static final int actions = R.id.actions;
	public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
	/**
	 * Single-word names such as add, all and always are plain field names with nothing attached.
	 * Each holds only the integer read from the matching R.id field.
	 */
	public static final int add = R.id.add;
	public static final int adjust_height = R.id.adjust_height;
	public static final int adjust_width = R.id.adjust_width;
	public static final int agree = R.id.agree;
	public static final int agreeCheckBox = R.id.agreeCheckBox;
	public static final int alertTitle = R.id.alertTitle;
	public static final int aligned = R.id.aligned;
	public static final int all = R.id.all;
	/**
	 * allList comes after all, because all is a prefix of it. It also comes before always: at the
	 * third character, 'l' equals 'l', and at the fourth, 'L' (76) is less than 'w' (119).
	 */
	public static final int allList = R.id.allList;
	public static final int always = R.id.always;
	public static final int androidYn = R.id.androidYn;
	public static final int animateToEnd = R.id.animateToEnd;
	public static final int animateToStart = R.id.animateToStart;
	/**
	 * answer_btn through answer_title are six separate int fields. No array or other structure
	 * groups them, so any code that needs all six must name each field itself.
	 */
	public static final int answer_btn = R.id.answer_btn;
	public static final int answer_content = R.id.answer_content;
	public static final int answer_date = R.id.answer_date;
	public static final int answer_empty = R.id.answer_empty;
	public static final int answer_icon = R.id.answer_icon;
	public static final int answer_title = R.id.answer_title;
	public static final int asConfigured = R.id.asConfigured;
	public static final int async = R.id.async;
	public static final int authHistoryImgTop = R.id.authHistoryImgTop;
	public static final int auto = R.id.auto;
	public static final int autoComplete = R.id.autoComplete;
	public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;
	public static final int autoCompleteToStart = R.id.autoCompleteToStart;
	/**
	 * backlayout is written all in lowercase. Because identifiers are case-sensitive, a reference
	 * spelled backLayout would not compile.
	 */
	public static final int backlayout = R.id.backlayout;
	public static final int barrier = R.id.barrier;
	public static final int baseline = R.id.baseline;
	public static final int basicInfo = R.id.basicInfo;
	public static final int beginOnFirstDraw = R.id.beginOnFirstDraw;
	public static final int beginning = R.id.beginning;
	public static final int blocking = R.id.blocking;
	public static final int bottom = R.id.bottom;
	public static final int bounce = R.id.bounce;
	/**
	 * bt_cert_help_confirm and bt_email_help_confirm sort before btn0. At the third character, '_'
	 * (95) is less than 'n' (110).
	 */
	public static final int bt_cert_help_confirm = R.id.bt_cert_help_confirm;
	public static final int bt_email_help_confirm = R.id.bt_email_help_confirm;
	/**
	 * btn0 to btn9 are ten fields whose single-digit suffixes sort the same as their numbers. No
	 * array holds them, so code that picks one of them from a digit must map each digit to its
	 * field by name.
	 */
	public static final int btn0 = R.id.btn0;
	public static final int btn1 = R.id.btn1;
	public static final int btn2 = R.id.btn2;
	public static final int btn3 = R.id.btn3;
	public static final int btn4 = R.id.btn4;
	public static final int btn5 = R.id.btn5;
	public static final int btn6 = R.id.btn6;
	public static final int btn7 = R.id.btn7;
	public static final int btn8 = R.id.btn8;
	public static final int btn9 = R.id.btn9;
	/**
	 * The btn names with an uppercase fourth letter, from btnBackspace to btnWithdrawal, sort
	 * after the digit-suffixed ones. A capital letter (65 to 90) is greater than a digit (48 to
	 * 57).
	 */
	public static final int btnBackspace = R.id.btnBackspace;
	public static final int btnCancel = R.id.btnCancel;
	public static final int btnClear = R.id.btnClear;
	public static final int btnCloseApp = R.id.btnCloseApp;
	public static final int btnGo = R.id.btnGo;
	public static final int btnLoginByKey = R.id.btnLoginByKey;
	public static final int btnModify = R.id.btnModify;
	public static final int btnNext = R.id.btnNext;
	public static final int btnOk = R.id.btnOk;
	public static final int btnPaste = R.id.btnPaste;
	public static final int btnQrScan = R.id.btnQrScan;
	public static final int btnRegister = R.id.btnRegister;
	public static final int btnRegisterNext = R.id.btnRegisterNext;
	public static final int btnSendEmail = R.id.btnSendEmail;
	public static final int btnStartPage = R.id.btnStartPage;
	public static final int btnUpdate = R.id.btnUpdate;
	public static final int btnUse = R.id.btnUse;
	public static final int btnWithdrawal = R.id.btnWithdrawal;
	/**
	 * btn_help and btn_question follow btnWithdrawal because '_' (95) is greater than 'W' (87).
	 * buttonPanel comes after them because, at the second character, 't' (116) is less than 'u'
	 * (117).
	 */
	public static final int btn_help = R.id.btn_help;
	public static final int btn_question = R.id.btn_question;
	public static final int buttonPanel = R.id.buttonPanel;
	/**
	 * cancel_action, cancel_btn and cancel_button are three distinct fields with three separate
	 * initializers. Code that uses one of them is not affected by edits to the other two.
	 */
	public static final int cancel_action = R.id.cancel_action;
	public static final int cancel_btn = R.id.cancel_btn;
	public static final int cancel_button = R.id.cancel_button;
	/**
	 * The category entries order their uppercase suffixes by letter. Desc, Dt, FullImageView,
	 * Global, Icon, IsNew, IsPartner, Layout, Logo, Name, RecyclerView and Title follow D, D, F,
	 * G, I, I, I, L, L, N, R, T. Within a tie, the next letter decides, for example "Dt" against
	 * "De" and "Lo" against "La".
	 */
	public static final int categoryDesc = R.id.categoryDesc;
	public static final int categoryDt = R.id.categoryDt;
	public static final int categoryFullImageView = R.id.categoryFullImageView;
	public static final int categoryGlobal = R.id.categoryGlobal;
	public static final int categoryIcon = R.id.categoryIcon;
	public static final int categoryIsNew = R.id.categoryIsNew;
	public static final int categoryIsPartner = R.id.categoryIsPartner;
	public static final int categoryLayout = R.id.categoryLayout;
	public static final int categoryLogo = R.id.categoryLogo;
	public static final int categoryName = R.id.categoryName;
	public static final int categoryRecyclerView = R.id.categoryRecyclerView;
	public static final int categoryTitle = R.id.categoryTitle;
	public static final int center = R.id.center;
	public static final int center_horizontal = R.id.center_horizontal;
	public static final int center_vertical = R.id.center_vertical;
	public static final int chain = R.id.chain;
	public static final int chains = R.id.chains;
	public static final int checkbox = R.id.checkbox;
	public static final int checked = R.id.checked;
	/**
	 * chip comes first, then chip1 to chip3, then chip_group. The bare prefix sorts
	 * shortest-first, and the digits 1 to 3 (49 to 51) sort below '_' (95).
	 */
	public static final int chip = R.id.chip;
	public static final int chip1 = R.id.chip1;
	public static final int chip2 = R.id.chip2;
	public static final int chip3 = R.id.chip3;
	public static final int chip_group = R.id.chip_group;
	/**
	 * chkWithdrawal comes before chkbox. At the fourth character, 'W' (87) is less than 'b' (98).
	 */
	public static final int chkWithdrawal = R.id.chkWithdrawal;
	/**
	 * chkbox is followed by its capitalised variants (Age, All, Compulsory, Optional, Optional2,
	 * UseBioAuth) and then the chkbox_setting_menu entries. The order comes from comparing the
	 * character right after "chkbox": first end-of-name, then capitals, then '_'.
	 */
	public static final int chkbox = R.id.chkbox;
	public static final int chkboxAge = R.id.chkboxAge;
	public static final int chkboxAll = R.id.chkboxAll;
	public static final int chkboxCompulsory = R.id.chkboxCompulsory;
	public static final int chkboxOptional = R.id.chkboxOptional;
	/**
	 * chkboxOptional2 comes right after chkboxOptional, because a name sorts directly after any
	 * prefix of it that is also in the list.
	 */
	public static final int chkboxOptional2 = R.id.chkboxOptional2;
	public static final int chkboxUseBioAuth = R.id.chkboxUseBioAuth;
	/**
	 * The three chkbox_setting_menu fields carry a two-part numeric suffix, 1_1, 1_2 and 1_3. Each
	 * name must match its R.id counterpart character for character, since the initializer reads
	 * the same spelling.
	 */
	public static final int chkbox_setting_menu_1_1 = R.id.chkbox_setting_menu_1_1;
	public static final int chkbox_setting_menu_1_2 = R.id.chkbox_setting_menu_1_2;
	public static final int chkbox_setting_menu_1_3 = R.id.chkbox_setting_menu_1_3;
	public static final int chronometer = R.id.chronometer;
	public static final int circle_indicator = R.id.circle_indicator;
	public static final int clear_text = R.id.clear_text;
	public static final int clip_horizontal = R.id.clip_horizontal;
	public static final int clip_vertical = R.id.clip_vertical;
	public static final int close_btn = R.id.close_btn;
	public static final int collapseActionView = R.id.collapseActionView;
	public static final int comment = R.id.comment;
	/**
	 * compulsoryName starts with a lowercase letter, so it sits among the lowercase names, far
	 * from CompulsoryList near the top.
	 */
	public static final int compulsoryName = R.id.compulsoryName;
	public static final int confirm_button = R.id.confirm_button;
	public static final int container = R.id.container;
	public static final int content = R.id.content;
	public static final int contentPanel = R.id.contentPanel;
	public static final int contentsView = R.id.contentsView;
	public static final int coordinator = R.id.coordinator;
	/**
	 * cos is an ordinary int field like the rest of the class. It holds only the value read from
	 * R.id.cos.
	 */
	public static final int cos = R.id.cos;
	public static final int countryRecyclerView = R.id.countryRecyclerView;
	public static final int coverBackground = R.id.coverBackground;
	public static final int custom = R.id.custom;
	public static final int customPanel = R.id.customPanel;
	public static final int customerqna = R.id.customerqna;
	public static final int cut = R.id.cut;
	public static final int dark = R.id.dark;
	/**
	 * date_picker_actions is the only entry with the date_picker prefix. The sorting puts it
	 * between dark and decelerate: "dar" is less than "dat", and "dat" is less than "dec".
	 */
	public static final int date_picker_actions = R.id.date_picker_actions;
	public static final int decelerate = R.id.decelerate;
	public static final int decelerateAndComplete = R.id.decelerateAndComplete;
	public static final int decor_content_parent = R.id.decor_content_parent;
	public static final int default_activity_button = R.id.default_activity_button;
	public static final int delivery = R.id.delivery;
	public static final int deltaRelative = R.id.deltaRelative;
	/**
	 * The design_ entries sort after deltaRelative and before dialog_button. At the second and
	 * third characters, "el" is less than "es", and 'e' is less than 'i'.
	 */
	public static final int design_bottom_sheet = R.id.design_bottom_sheet;
	public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
	public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
	public static final int design_menu_item_text = R.id.design_menu_item_text;
	public static final int design_navigation_view = R.id.design_navigation_view;
	/**
	 * dialog_button, dialog_cancel, dialog_desc and dialog_title are four independent constants.
	 * Nothing in this class ties them together as a set.
	 */
	public static final int dialog_button = R.id.dialog_button;
	public static final int dialog_cancel = R.id.dialog_cancel;
	public static final int dialog_desc = R.id.dialog_desc;
	public static final int dialog_title = R.id.dialog_title;
	public static final int dimensions = R.id.dimensions;
	public static final int direct = R.id.direct;
	public static final int disableHome = R.id.disableHome;
	public static final int disablePostScroll = R.id.disablePostScroll;
	public static final int disableScroll = R.id.disableScroll;
	public static final int divider = R.id.divider;
	/**
	 * divider, divider2 and divider3 run in that order because the bare name is a prefix of the
	 * other two. No field named divider1 is declared, so a reference to one would not compile.
	 */
	public static final int divider2 = R.id.divider2;
	public static final int divider3 = R.id.divider3;
	/**
	 * The drag entries order their direction suffixes by their capital letters: Down, End, Left,
	 * Right, Start, Up follow D, E, L, R, S, U.
	 */
	public static final int dragDown = R.id.dragDown;
	public static final int dragEnd = R.id.dragEnd;
	public static final int dragLeft = R.id.dragLeft;
	public static final int dragRight = R.id.dragRight;
	public static final int dragStart = R.id.dragStart;
	public static final int dragUp = R.id.dragUp;
	/**
	 * drawerLayout and drawer_layout are two separate fields, each copied from its own R.id entry.
	 * A change to one initializer leaves the other value as it was.
	 */
	public static final int drawerLayout = R.id.drawerLayout;
	public static final int drawer_layout = R.id.drawer_layout;
	public static final int dropdown_menu = R.id.dropdown_menu;
	/**
	 * easeIn comes before easeInOut, which comes before easeOut. easeIn is a prefix of easeInOut,
	 * and at the fifth character, 'I' (73) is less than 'O' (79).
	 */
	public static final int easeIn = R.id.easeIn;
	public static final int easeInOut = R.id.easeInOut;
	public static final int easeOut = R.id.easeOut;
	public static final int edit_query = R.id.edit_query;
	public static final int edittext = R.id.edittext;
	public static final int edittextLine = R.id.edittextLine;
	/**
	 * email is followed by the email_ entries. The bare name sorts before any name it prefixes.
	 */
	public static final int email = R.id.email;
	public static final int email_auth_question_mark = R.id.email_auth_question_mark;
	public static final int email_help = R.id.email_help;
	public static final int email_help_button = R.id.email_help_button;
	/**
	 * email_help_desc1 and email_help_desc2 are numbered from 1, unlike
	 * accessibility_custom_action, which starts at 0. Code that builds indices has to account for
	 * that difference in base.
	 */
	public static final int email_help_desc1 = R.id.email_help_desc1;
	public static final int email_help_desc2 = R.id.email_help_desc2;
	public static final int email_help_title = R.id.email_help_title;
	public static final int emptyTv = R.id.emptyTv;
	public static final int end = R.id.end;
	public static final int end_padder = R.id.end_padder;
	public static final int enterAlways = R.id.enterAlways;
	public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
	public static final int enterLayer = R.id.enterLayer;
	/**
	 * The et fields, etAddr1 to etZipcode, sort by the capital letter after "et": A, A, D, E, F,
	 * K, L, N, R, S, T, Z. etAddr1 and etAddr2 then differ only by their final digit.
	 */
	public static final int etAddr1 = R.id.etAddr1;
	public static final int etAddr2 = R.id.etAddr2;
	public static final int etAuthCode = R.id.etAuthCode;
	public static final int etDeliveryNick = R.id.etDeliveryNick;
	public static final int etEmail = R.id.etEmail;
	public static final int etFirstName = R.id.etFirstName;
	public static final int etKey = R.id.etKey;
	public static final int etLastName = R.id.etLastName;
	public static final int etName = R.id.etName;
	public static final int etReason = R.id.etReason;
	public static final int etSearch = R.id.etSearch;
	public static final int etTell = R.id.etTell;
	public static final int etZipcode = R.id.etZipcode;
	/**
	 * The event_ entries come right after etZipcode, because at the second character, 't' (116) is
	 * less than 'v' (118).
	 */
	public static final int event_image = R.id.event_image;
	public static final int event_item_layout = R.id.event_item_layout;
	public static final int event_period = R.id.event_period;
	public static final int event_title = R.id.event_title;
	public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
	public static final int expand_activities_button = R.id.expand_activities_button;
	public static final int expanded_menu = R.id.expanded_menu;
	public static final int fade = R.id.fade;
	/**
	 * faq is a prefix of the faq_ names that follow, so it sorts first. The remaining faq_ entries
	 * are ordered by the word after the underscore: button, category…, content, list, title.
	 */
	public static final int faq = R.id.faq;
	public static final int faq_button = R.id.faq_button;
	/**
	 * faq_category comes before faq_category_button and faq_category_select. The shorter name is a
	 * prefix of the longer ones, and "button" sorts before "select".
	 */
	public static final int faq_category = R.id.faq_category;
	public static final int faq_category_button = R.id.faq_category_button;
	public static final int faq_category_select = R.id.faq_category_select;
	public static final int faq_content = R.id.faq_content;
	public static final int faq_list = R.id.faq_list;
	public static final int faq_title = R.id.faq_title;
	public static final int fill = R.id.fill;
	public static final int fill_horizontal = R.id.fill_horizontal;
	public static final int fill_vertical = R.id.fill_vertical;
	public static final int filled = R.id.filled;
	/**
	 * The three filter fields, filterName, filterPopular and filterRecent, are independent
	 * constants. Their order (N, P, R) says nothing about how any caller uses them.
	 */
	public static final int filterName = R.id.filterName;
	public static final int filterPopular = R.id.filterPopular;
	public static final int filterRecent = R.id.filterRecent;
	/**
	 * The four fingerprint_ fields sort by suffix: description, error, icon, subtitle. The first
	 * letters d, e, i and s decide it.
	 */
	public static final int fingerprint_description = R.id.fingerprint_description;
	public static final int fingerprint_error = R.id.fingerprint_error;
	public static final int fingerprint_icon = R.id.fingerprint_icon;
	public static final int fingerprint_subtitle = R.id.fingerprint_subtitle;
	/**
	 * firstName_clear and firstname_clear differ only in the case of one letter, and both are
	 * declared. The capital 'N' (78) sorts before 'n' (110), so firstName_clear comes first. A
	 * caller that writes the wrong case reads the other field's value.
	 */
	public static final int firstName_clear = R.id.firstName_clear;
	public static final int firstname_clear = R.id.firstname_clear;
	public static final int fitToContents = R.id.fitToContents;
	public static final int fixed = R.id.fixed;
	public static final int flip = R.id.flip;
	public static final int footerLayer = R.id.footerLayer;
	public static final int forever = R.id.forever;
	public static final int fragment = R.id.fragment;
	public static final int ghost_view = R.id.ghost_view;
	public static final int ghost_view_holder = R.id.ghost_view_holder;
	/**
	 * glide_custom_view_target_tag copies R.id.glide_custom_view_target_tag like every other field
	 * here. Its value is an int, not a tag object.
	 */
	public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
	public static final int gone = R.id.gone;
	/**
	 * graph comes before graph_wrap, and both come before group_divider. At the third character,
	 * 'a' (97) is less than 'o' (111).
	 */
	public static final int graph = R.id.graph;
	public static final int graph_wrap = R.id.graph_wrap;
	public static final int group_divider = R.id.group_divider;
	public static final int groups = R.id.groups;
	public static final int headerLayout = R.id.headerLayout;
	public static final int hidden_button = R.id.hidden_button;
	public static final int hideable = R.id.hideable;
	/**
	 * home comes before homeAsUp, and homeAsUp before honorRequest. The prefix rule puts home
	 * first, and at the fourth character, 'e' is less than 'o'.
	 */
	public static final int home = R.id.home;
	public static final int homeAsUp = R.id.homeAsUp;
	public static final int honorRequest = R.id.honorRequest;
	/**
	 * icon is followed by iconLang, icon_group and icon_only: end-of-name first, then the capital
	 * 'L', then '_'. The two underscore names then split at 'g' versus 'o'.
	 */
	public static final int icon = R.id.icon;
	public static final int iconLang = R.id.iconLang;
	public static final int icon_group = R.id.icon_group;
	public static final int icon_only = R.id.icon_only;
	public static final int ifRoom = R.id.ifRoom;
	public static final int ignore = R.id.ignore;
	public static final int ignoreRequest = R.id.ignoreRequest;
	/**
	 * image comes before imagePager, imageView and image_layout. The capitals P (80) and V (86)
	 * both sort below '_' (95).
	 */
	public static final int image = R.id.image;
	public static final int imagePager = R.id.imagePager;
	public static final int imageView = R.id.imageView;
	public static final int image_layout = R.id.image_layout;
	/**
	 * The img fields sort by the capital after "img". The imgHeader entries (Alarm, Back, Close,
	 * Menu, Qr) group together because they share that prefix, and they are ordered by their next
	 * capital: A, B, C, M, Q.
	 */
	public static final int imgAdd = R.id.imgAdd;
	public static final int imgArrow = R.id.imgArrow;
	public static final int imgBack = R.id.imgBack;
	public static final int imgBackground = R.id.imgBackground;
	public static final int imgCart = R.id.imgCart;
	public static final int imgClose = R.id.imgClose;
	public static final int imgDelete = R.id.imgDelete;
	public static final int imgEdit = R.id.imgEdit;
	public static final int imgFingerprint = R.id.imgFingerprint;
	public static final int imgHeaderAlarm = R.id.imgHeaderAlarm;
	public static final int imgHeaderBack = R.id.imgHeaderBack;
	public static final int imgHeaderClose = R.id.imgHeaderClose;
	public static final int imgHeaderMenu = R.id.imgHeaderMenu;
	public static final int imgHeaderQr = R.id.imgHeaderQr;
	public static final int imgIcon = R.id.imgIcon;
	public static final int imgLogo = R.id.imgLogo;
	public static final int imgModify = R.id.imgModify;
	public static final int imgQuestion = R.id.imgQuestion;
	public static final int imgSearch = R.id.imgSearch;
	public static final int imgTop = R.id.imgTop;
	/**
	 * index, info and invisible are ordered by their third character: 'd', 'f' and 'v'.
	 */
	public static final int index = R.id.index;
	public static final int info = R.id.info;
	public static final int invisible = R.id.invisible;
	public static final int ios = R.id.ios;
	/**
	 * ios comes before iosYn because it is a prefix of it, and both come before italic because, at
	 * the second character, 'o' is less than 't'.
	 */
	public static final int iosYn = R.id.iosYn;
	public static final int italic = R.id.italic;
	/**
	 * The item_ entries sort by the word after the underscore: app_footer, line, main_footer,
	 * touch_helper_previous_elevation, withdraw.
	 */
	public static final int item_app_footer = R.id.item_app_footer;
	public static final int item_line = R.id.item_line;
	public static final int item_main_footer = R.id.item_main_footer;
	public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
	public static final int item_withdraw = R.id.item_withdraw;
	/**
	 * The iv entries with a capital third letter, from ivAd to ivRound, sort before iv_bio_icon
	 * because every capital is less than '_'.
	 */
	public static final int ivAd = R.id.ivAd;
	public static final int ivHelpCertSelf = R.id.ivHelpCertSelf;
	public static final int ivHelpSetPush = R.id.ivHelpSetPush;
	public static final int ivManagerCertSelfArrow = R.id.ivManagerCertSelfArrow;
	public static final int ivMore = R.id.ivMore;
	public static final int ivPartner = R.id.ivPartner;
	public static final int ivRecentAuth = R.id.ivRecentAuth;
	public static final int ivRound = R.id.ivRound;
	public static final int iv_bio_icon = R.id.iv_bio_icon;
	/**
	 * jumpToEnd comes before jumpToStart, following 'E' (69) versus 'S' (83). The pair have
	 * separate initializers.
	 */
	public static final int jumpToEnd = R.id.jumpToEnd;
	public static final int jumpToStart = R.id.jumpToStart;
	public static final int labeled = R.id.labeled;
	public static final int largeLabel = R.id.largeLabel;
	/**
	 * lastName_clear and lastname_clear are a case-only pair like the firstName pair above. The
	 * capital form sorts first, and each reads its own R.id entry.
	 */
	public static final int lastName_clear = R.id.lastName_clear;
	public static final int lastname_clear = R.id.lastname_clear;
	/**
	 * latest_version comes after lastname_clear because, at the third character, 's' (115) is less
	 * than 't' (116).
	 */
	public static final int latest_version = R.id.latest_version;
	/**
	 * layout is the bare prefix, so it comes before every layoutX and layout_x name. All
	 * capitalised layout names, from layoutAppBar to layoutViewTerms, come before the layout_
	 * ones, from layout_benefit to layout_title.
	 */
	public static final int layout = R.id.layout;
	public static final int layoutAppBar = R.id.layoutAppBar;
	public static final int layoutAuthRecoverKey = R.id.layoutAuthRecoverKey;
	public static final int layoutBasicInfo = R.id.layoutBasicInfo;
	public static final int layoutCategory = R.id.layoutCategory;
	public static final int layoutChangePwd = R.id.layoutChangePwd;
	public static final int layoutCompulsory = R.id.layoutCompulsory;
	public static final int layoutCoordinator = R.id.layoutCoordinator;
	public static final int layoutCurrentLang = R.id.layoutCurrentLang;
	/**
	 * The layoutEmpty names sort by the text after "Empty": EndEvent, History, IngEvent, Partner,
	 * QuestionHistory, then "artnerJoinInfo". That last one starts with a lowercase letter, which
	 * sorts after every capital. Its spelling must stay as written to match its R.id entry.
	 */
	public static final int layoutEmptyEndEvent = R.id.layoutEmptyEndEvent;
	public static final int layoutEmptyHistory = R.id.layoutEmptyHistory;
	public static final int layoutEmptyIngEvent = R.id.layoutEmptyIngEvent;
	public static final int layoutEmptyPartner = R.id.layoutEmptyPartner;
	public static final int layoutEmptyQuestionHistory = R.id.layoutEmptyQuestionHistory;
	public static final int layoutEmptyartnerJoinInfo = R.id.layoutEmptyartnerJoinInfo;
	public static final int layoutError = R.id.layoutError;
	public static final int layoutEvent = R.id.layoutEvent;
	public static final int layoutFilter = R.id.layoutFilter;
	public static final int layoutFooter = R.id.layoutFooter;
	public static final int layoutInfoDomestic = R.id.layoutInfoDomestic;
	public static final int layoutInputBox = R.id.layoutInputBox;
	public static final int layoutKeyPad = R.id.layoutKeyPad;
	public static final int layoutManageCert = R.id.layoutManageCert;
	public static final int layoutManageCertSelf = R.id.layoutManageCertSelf;
	public static final int layoutMemberTerms = R.id.layoutMemberTerms;
	public static final int layoutMyPartnerFilter = R.id.layoutMyPartnerFilter;
	public static final int layoutNation = R.id.layoutNation;
	public static final int layoutNext = R.id.layoutNext;
	public static final int layoutNoResult = R.id.layoutNoResult;
	public static final int layoutNotice = R.id.layoutNotice;
	/**
	 * layoutOptional2 sits directly after layoutOptional by the same prefix rule as
	 * chkboxOptional2.
	 */
	public static final int layoutOptional = R.id.layoutOptional;
	public static final int layoutOptional2 = R.id.layoutOptional2;
	public static final int layoutPartnerFilter = R.id.layoutPartnerFilter;
	public static final int layoutPartnerJoinInfo = R.id.layoutPartnerJoinInfo;
	public static final int layoutPlusPartner = R.id.layoutPlusPartner;
	public static final int layoutPushSetting = R.id.layoutPushSetting;
	public static final int layoutRecentRecommend = R.id.layoutRecentRecommend;
	public static final int layoutRepublish = R.id.layoutRepublish;
	public static final int layoutService = R.id.layoutService;
	/**
	 * layoutSettingMenu1_1 and layoutSettingMenu1_2 sort before layoutSettingMenu_1_3 because the
	 * digit '1' (49) is less than '_' (95). All three names are used exactly as the initializers
	 * spell them.
	 */
	public static final int layoutSettingMenu1_1 = R.id.layoutSettingMenu1_1;
	public static final int layoutSettingMenu1_2 = R.id.layoutSettingMenu1_2;
	public static final int layoutSettingMenu_1_3 = R.id.layoutSettingMenu_1_3;
	public static final int layoutStart = R.id.layoutStart;
	public static final int layoutTextBox = R.id.layoutTextBox;
	/**
	 * layoutTitle and layout_title, a dozen lines below, are separate fields. They are told apart
	 * only by the capital T against the underscore.
	 */
	public static final int layoutTitle = R.id.layoutTitle;
	/**
	 * The layoutTouch names, Notice, Partner and RecentAuth, are ordered N, P, R. They are three
	 * unrelated constants.
	 */
	public static final int layoutTouchNotice = R.id.layoutTouchNotice;
	public static final int layoutTouchPartner = R.id.layoutTouchPartner;
	public static final int layoutTouchRecentAuth = R.id.layoutTouchRecentAuth;
	public static final int layoutUnlock = R.id.layoutUnlock;
	public static final int layoutUseBioAuth = R.id.layoutUseBioAuth;
	public static final int layoutValidTime = R.id.layoutValidTime;
	public static final int layoutViewTerms = R.id.layoutViewTerms;
	/**
	 * The layout_ names with an underscore separator sort after every layout name with a capital.
	 * Among themselves, they follow the letter after the underscore: b, i, p, r, t.
	 */
	public static final int layout_benefit = R.id.layout_benefit;
	public static final int layout_introduction = R.id.layout_introduction;
	public static final int layout_precautions = R.id.layout_precautions;
	public static final int layout_restart = R.id.layout_restart;
	public static final int layout_title = R.id.layout_title;
	/**
	 * left and light share "l" and then split at the second character: 'e' (101) is less than 'i'
	 * (105). line1 comes after light because, at the third character, 'g' is less than 'n'.
	 */
	public static final int left = R.id.left;
	public static final int light = R.id.light;
	/**
	 * line1 and line3 are the only line-numbered fields. There is no line2, so a reference to one
	 * would not compile.
	 */
	public static final int line1 = R.id.line1;
	public static final int line3 = R.id.line3;
	public static final int linear = R.id.linear;
	public static final int listMode = R.id.listMode;
	public static final int list_item = R.id.list_item;
	/**
	 * The lang_ entries and the two list_ layout names that follow are placed after list_item.
	 * Where a field sits in the list changes nothing, because its value comes from its own
	 * initializer and no initializer reads another.
	 */
	public static final int lang_btn = R.id.lang_btn;
	public static final int lang_layout = R.id.lang_layout;
	public static final int lang_tv = R.id.lang_tv;
	public static final int list_layout = R.id.list_layout;
	public static final int list_relative_layout = R.id.list_relative_layout;
	/**
	 * The main_ entries split into main_event_image_popup and the main_text_popup group. The group
	 * is ordered by suffix: bt_close, bt_detail_show, bt_detail_show_underline, bt_hidden_day,
	 * detail_show, text, title.
	 */
	public static final int main_event_image_popup = R.id.main_event_image_popup;
	public static final int main_text_popup_bt_close = R.id.main_text_popup_bt_close;
	public static final int main_text_popup_bt_detail_show = R.id.main_text_popup_bt_detail_show;
	/**
	 * main_text_popup_bt_detail_show_underline comes right after main_text_popup_bt_detail_show,
	 * because the shorter name is a prefix of the longer one.
	 */
	public static final int main_text_popup_bt_detail_show_underline = R.id.main_text_popup_bt_detail_show_underline;
	public static final int main_text_popup_bt_hidden_day = R.id.main_text_popup_bt_hidden_day;
	public static final int main_text_popup_detail_show = R.id.main_text_popup_detail_show;
	public static final int main_text_popup_text = R.id.main_text_popup_text;
	public static final int main_text_popup_title = R.id.main_text_popup_title;
	public static final int masked = R.id.masked;
	public static final int media_actions = R.id.media_actions;
	public static final int message = R.id.message;
	public static final int middle = R.id.middle;
	public static final int mini = R.id.mini;
	/**
	 * The month_ entries sort by suffix: grid, then four navigation_ names, then title. Within the
	 * navigation names, bar, fragment_toggle, next and previous follow b, f, n, p.
	 */
	public static final int month_grid = R.id.month_grid;
	public static final int month_navigation_bar = R.id.month_navigation_bar;
	public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;
	public static final int month_navigation_next = R.id.month_navigation_next;
	public static final int month_navigation_previous = R.id.month_navigation_previous;
	public static final int month_title = R.id.month_title;
	public static final int motion_base = R.id.motion_base;
	/**
	 * The mtrl_ names fall into calendar, card, child, internal and picker groups. The group order
	 * follows the text after "mtrl_": "cal" is less than "car", "car" is less than "chi", and 'c'
	 * is less than 'i', which is less than 'p'.
	 */
	public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;
	public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;
	public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;
	public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;
	public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;
	public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;
	public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;
	public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;
	public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;
	public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
	public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
	public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;
	public static final int mtrl_picker_header = R.id.mtrl_picker_header;
	public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;
	public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;
	public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;
	/**
	 * mtrl_picker_text_input_date comes before the two range entries because 'd' is less than 'r'.
	 * Within the range pair, end comes before start.
	 */
	public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;
	public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;
	public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;
	public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;
	public static final int multiply = R.id.multiply;
	/**
	 * The myPartner fields (Allbtn, Count, Country, Filter) sort A, C, C, F. Count comes before
	 * Country because it is a prefix of it.
	 */
	public static final int myPartnerAllbtn = R.id.myPartnerAllbtn;
	public static final int myPartnerCount = R.id.myPartnerCount;
	public static final int myPartnerCountry = R.id.myPartnerCountry;
	public static final int myPartnerFilter = R.id.myPartnerFilter;
	/**
	 * myalarm_title comes after every myPartner name because 'P' (80) is less than 'a' (97) at the
	 * third character.
	 */
	public static final int myalarm_title = R.id.myalarm_title;
	/**
	 * nation, nationEng and nationName come before the nation_ names by the end-of-name, capital,
	 * underscore rule. nationdesc is last because its lowercase 'd' (100) exceeds '_' (95).
	 */
	public static final int nation = R.id.nation;
	public static final int nationEng = R.id.nationEng;
	public static final int nationName = R.id.nationName;
	public static final int nation_icon = R.id.nation_icon;
	public static final int nation_image = R.id.nation_image;
	public static final int nation_index = R.id.nation_index;
	public static final int nation_index_bar = R.id.nation_index_bar;
	public static final int nation_name = R.id.nation_name;
	public static final int nation_select = R.id.nation_select;
	public static final int nationdesc = R.id.nationdesc;
	/**
	 * navView and nav_view are two separate fields, distinguished only by a capital V against an
	 * underscore. Each has its own initializer.
	 */
	public static final int navView = R.id.navView;
	/**
	 * The six nav_ item fields (camera, gallery, manage, send, share, slideshow) are independent
	 * ints. Their alphabetical order carries no other meaning.
	 */
	public static final int nav_camera = R.id.nav_camera;
	public static final int nav_gallery = R.id.nav_gallery;
	public static final int nav_manage = R.id.nav_manage;
	public static final int nav_send = R.id.nav_send;
	public static final int nav_share = R.id.nav_share;
	public static final int nav_slideshow = R.id.nav_slideshow;
	public static final int nav_view = R.id.nav_view;
	/**
	 * The navi fields sort by the capital after "navi": the Img entries (Close, Home, Setting) and
	 * then the Tv entries. Among the Tv entries, AuthRecent, CsCenter, Evenet, Id, MyInfo,
	 * MyPartner and Version follow A, C, E, I, M, M, V, with MyInfo before MyPartner because 'I'
	 * is less than 'P'.
	 */
	public static final int naviImgClose = R.id.naviImgClose;
	public static final int naviImgHome = R.id.naviImgHome;
	public static final int naviImgSetting = R.id.naviImgSetting;
	public static final int naviTvAuthRecent = R.id.naviTvAuthRecent;
	public static final int naviTvCsCenter = R.id.naviTvCsCenter;
	public static final int naviTvEvenet = R.id.naviTvEvenet;
	public static final int naviTvId = R.id.naviTvId;
	public static final int naviTvMyInfo = R.id.naviTvMyInfo;
	public static final int naviTvMyPartner = R.id.naviTvMyPartner;
	public static final int naviTvVersion = R.id.naviTvVersion;
	public static final int navigation_header_container = R.id.navigation_header_container;
	public static final int nestedScrollView = R.id.nestedScrollView;
	public static final int never = R.id.never;
	/**
	 * The three new…Flag fields (Event, Notice, Service) sit between never and nextText. The
	 * comparison "nev" < "new" < "nex" decides their place.
	 */
	public static final int newEventFlag = R.id.newEventFlag;
	public static final int newNoticeFlag = R.id.newNoticeFlag;
	public static final int newServiceFlag = R.id.newServiceFlag;
	public static final int nextText = R.id.nextText;
	public static final int nick = R.id.nick;
	public static final int noScroll = R.id.noScroll;
	public static final int none = R.id.none;
	public static final int normal = R.id.normal;
	/**
	 * The notice_ fields sort by suffix. notice_list comes right before notice_list_empty because
	 * it is a prefix of it.
	 */
	public static final int notice_button = R.id.notice_button;
	public static final int notice_content = R.id.notice_content;
	public static final int notice_date = R.id.notice_date;
	public static final int notice_list = R.id.notice_list;
	public static final int notice_list_empty = R.id.notice_list_empty;
	public static final int notice_period = R.id.notice_period;
	public static final int notice_title = R.id.notice_title;
	/**
	 * noticeandnews comes after every notice_ name because lowercase 'a' (97) is greater than '_'
	 * (95). noticeandnews_allshow_button then comes before noticeandnewstitle because '_' is less
	 * than 't'.
	 */
	public static final int noticeandnews = R.id.noticeandnews;
	public static final int noticeandnews_allshow_button = R.id.noticeandnews_allshow_button;
	public static final int noticeandnewstitle = R.id.noticeandnewstitle;
	public static final int notification_background = R.id.notification_background;
	public static final int notification_main_column = R.id.notification_main_column;
	public static final int notification_main_column_container = R.id.notification_main_column_container;
	/**
	 * oderRecent and oderUse are used exactly as spelled, since each initializer reads the
	 * identically named R.id field.
	 */
	public static final int oderRecent = R.id.oderRecent;
	public static final int oderUse = R.id.oderUse;
	/**
	 * off comes before on, and on before onboarding_img. The comparison 'f' < 'n' decides the
	 * first pair, and the prefix rule decides the second.
	 */
	public static final int off = R.id.off;
	public static final int on = R.id.on;
	public static final int onboarding_img = R.id.onboarding_img;
	/**
	 * onboarding_radio_01 to _03 use two-digit, zero-padded suffixes. Code that refers to them
	 * must keep the leading zero; viewOnboardingLine1 to 3 near the end have no padding.
	 */
	public static final int onboarding_radio_01 = R.id.onboarding_radio_01;
	public static final int onboarding_radio_02 = R.id.onboarding_radio_02;
	public static final int onboarding_radio_03 = R.id.onboarding_radio_03;
	public static final int onboarding_radio_group = R.id.onboarding_radio_group;
	public static final int onboarding_text_img = R.id.onboarding_text_img;
	public static final int optionalName = R.id.optionalName;
	public static final int outline = R.id.outline;
	public static final int packed = R.id.packed;
	/**
	 * pager, pager1 and pager2 follow the prefix-then-digit order. pager1 and pager2 are separate
	 * constants, not positions in a list.
	 */
	public static final int pager = R.id.pager;
	public static final int pager1 = R.id.pager1;
	public static final int pager2 = R.id.pager2;
	public static final int parallax = R.id.parallax;
	/**
	 * parent, parentPanel, parentRelative and parent_matrix follow the end-of-name, capital,
	 * underscore order. Panel comes before Relative because 'P' (80) is less than 'R' (82).
	 */
	public static final int parent = R.id.parent;
	public static final int parentPanel = R.id.parentPanel;
	public static final int parentRelative = R.id.parentRelative;
	public static final int parent_matrix = R.id.parent_matrix;
	/**
	 * The partner names with a capital after "partner" run from partnerAuthDt to
	 * partnerNestedScrollView. After them come partner_icon and partner_name, because '_' sorts
	 * after every capital.
	 */
	public static final int partner = R.id.partner;
	public static final int partnerAuthDt = R.id.partnerAuthDt;
	public static final int partnerCount = R.id.partnerCount;
	public static final int partnerCountry = R.id.partnerCountry;
	public static final int partnerFilter = R.id.partnerFilter;
	public static final int partnerHomePage = R.id.partnerHomePage;
	public static final int partnerImgTop = R.id.partnerImgTop;
	public static final int partnerName = R.id.partnerName;
	public static final int partnerNestedScrollView = R.id.partnerNestedScrollView;
	public static final int partner_icon = R.id.partner_icon;
	public static final int partner_name = R.id.partner_name;
	public static final int password_toggle = R.id.password_toggle;
	public static final int path = R.id.path;
	public static final int pathRelative = R.id.pathRelative;
	public static final int peekHeight = R.id.peekHeight;
	public static final int percent = R.id.percent;
	public static final int pin = R.id.pin;
	public static final int position = R.id.position;
	public static final int postLayout = R.id.postLayout;
	/**
	 * progress, progressBar, progress_circular and progress_horizontal follow the same ordering.
	 * The two underscore names split at 'c' versus 'h'.
	 */
	public static final int progress = R.id.progress;
	public static final int progressBar = R.id.progressBar;
	public static final int progress_circular = R.id.progress_circular;
	public static final int progress_horizontal = R.id.progress_horizontal;
	/**
	 * ques_layout and ques_title sort before question because, at the fifth character, '_' (95) is
	 * less than 't' (116).
	 */
	public static final int ques_layout = R.id.ques_layout;
	public static final int ques_title = R.id.ques_title;
	/**
	 * question is the bare prefix of the eleven question_ names that follow. Among them,
	 * question_category comes before its _button and _select extensions.
	 */
	public static final int question = R.id.question;
	public static final int question_button = R.id.question_button;
	public static final int question_category = R.id.question_category;
	public static final int question_category_button = R.id.question_category_button;
	public static final int question_category_select = R.id.question_category_select;
	public static final int question_content = R.id.question_content;
	public static final int question_date = R.id.question_date;
	public static final int question_end = R.id.question_end;
	public static final int question_history = R.id.question_history;
	public static final int question_history_title = R.id.question_history_title;
	public static final int question_layout = R.id.question_layout;
	public static final int question_title = R.id.question_title;
	public static final int radio = R.id.radio;
	public static final int ratio = R.id.ratio;
	public static final int recertification = R.id.recertification;
	public static final int rectangles = R.id.rectangles;
	/**
	 * recyclerView is followed by Recent, Recommend, RecommendInNoResult and Result. Recommend
	 * comes before Result because 'c' is less than 's', and RecommendInNoResult follows Recommend
	 * because Recommend is a prefix of it.
	 */
	public static final int recyclerView = R.id.recyclerView;
	public static final int recyclerViewRecent = R.id.recyclerViewRecent;
	public static final int recyclerViewRecommend = R.id.recyclerViewRecommend;
	public static final int recyclerViewRecommendInNoResult = R.id.recyclerViewRecommendInNoResult;
	public static final int recyclerViewResult = R.id.recyclerViewResult;
	public static final int reply_content = R.id.reply_content;
	public static final int reply_title = R.id.reply_title;
	public static final int restorekey_check_title = R.id.restorekey_check_title;
	public static final int reverseSawtooth = R.id.reverseSawtooth;
	/**
	 * rgDots and rgReason are independent ints. They are ordered by 'D' (68) before 'R' (82).
	 */
	public static final int rgDots = R.id.rgDots;
	public static final int rgReason = R.id.rgReason;
	/**
	 * right, right_icon and right_side follow the prefix rule first. The two underscore names then
	 * split at 'i' versus 's'.
	 */
	public static final int right = R.id.right;
	public static final int right_icon = R.id.right_icon;
	public static final int right_side = R.id.right_side;
	public static final int rlatout = R.id.rlatout;
	public static final int rounded = R.id.rounded;
	public static final int rvChannel = R.id.rvChannel;
	public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
	public static final int save_overlay_view = R.id.save_overlay_view;
	public static final int sawtooth = R.id.sawtooth;
	public static final int scale = R.id.scale;
	public static final int screen = R.id.screen;
	public static final int scroll = R.id.scroll;
	/**
	 * scrollIndicatorDown comes before scrollIndicatorUp ('D' before 'U'). Both sit between scroll
	 * and scrollView because 'I' is less than 'V'.
	 */
	public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
	public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
	public static final int scrollView = R.id.scrollView;
	public static final int scrollable = R.id.scrollable;
	/**
	 * searchHeaderLayout and searchIcon come before every search_ name, because each capital sorts
	 * below '_'.
	 */
	public static final int searchHeaderLayout = R.id.searchHeaderLayout;
	public static final int searchIcon = R.id.searchIcon;
	/**
	 * The ten search_ fields run from search_badge to search_voice_btn by the letters after the
	 * underscore. search_go_btn comes after search_edit_frame because 'e' is less than 'g'.
	 */
	public static final int search_badge = R.id.search_badge;
	public static final int search_bar = R.id.search_bar;
	public static final int search_button = R.id.search_button;
	public static final int search_close_btn = R.id.search_close_btn;
	public static final int search_edit_frame = R.id.search_edit_frame;
	public static final int search_go_btn = R.id.search_go_btn;
	public static final int search_mag_icon = R.id.search_mag_icon;
	public static final int search_plate = R.id.search_plate;
	public static final int search_src_text = R.id.search_src_text;
	public static final int search_voice_btn = R.id.search_voice_btn;
	public static final int select_dialog_listview = R.id.select_dialog_listview;
	public static final int select_nation = R.id.select_nation;
	public static final int selected = R.id.selected;
	public static final int share_button = R.id.share_button;
	public static final int shortcut = R.id.shortcut;
	/**
	 * showCustom, showHome and showTitle are ordered C, H, T. They are three unrelated constants.
	 */
	public static final int showCustom = R.id.showCustom;
	public static final int showHome = R.id.showHome;
	public static final int showTitle = R.id.showTitle;
	public static final int sin = R.id.sin;
	public static final int skipCollapsed = R.id.skipCollapsed;
	public static final int slide = R.id.slide;
	public static final int smallLabel = R.id.smallLabel;
	/**
	 * snackbar_action comes before snackbar_text, and both come before snap. At the fourth
	 * character, 'c' (99) is less than 'p' (112).
	 */
	public static final int snackbar_action = R.id.snackbar_action;
	public static final int snackbar_text = R.id.snackbar_text;
	public static final int snap = R.id.snap;
	public static final int snapMargins = R.id.snapMargins;
	public static final int spacer = R.id.spacer;
	public static final int spline = R.id.spline;
	public static final int split_action_bar = R.id.split_action_bar;
	public static final int spread = R.id.spread;
	public static final int spread_inside = R.id.spread_inside;
	public static final int square = R.id.square;
	/**
	 * src_atop, src_in and src_over are ordered a, i, o. Each holds whatever R.id gives for the
	 * same name.
	 */
	public static final int src_atop = R.id.src_atop;
	public static final int src_in = R.id.src_in;
	public static final int src_over = R.id.src_over;
	public static final int standard = R.id.standard;
	/**
	 * start is followed by startHorizontal, startVertical and start_date. The two capitalised
	 * names come first, then the underscore name.
	 */
	public static final int start = R.id.start;
	public static final int startHorizontal = R.id.startHorizontal;
	public static final int startVertical = R.id.startVertical;
	public static final int start_date = R.id.start_date;
	/**
	 * staticLayout comes before staticPostLayout because 'L' (76) is less than 'P' (80).
	 */
	public static final int staticLayout = R.id.staticLayout;
	public static final int staticPostLayout = R.id.staticPostLayout;
	public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
	public static final int stop = R.id.stop;
	public static final int stretch = R.id.stretch;
	public static final int submenuarrow = R.id.submenuarrow;
	public static final int submit_area = R.id.submit_area;
	public static final int tabMode = R.id.tabMode;
	public static final int tablayout = R.id.tablayout;
	/**
	 * The tag_ names run from tag_accessibility_actions to tag_unhandled_key_listeners. Like every
	 * other field here, each is a plain int read from R.id at class initialization.
	 */
	public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
	public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
	public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
	public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
	public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
	public static final int tag_state_description = R.id.tag_state_description;
	public static final int tag_transition_group = R.id.tag_transition_group;
	public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
	public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
	/**
	 * tapEvent, tapNotice and tapService are ordered E, N, S. They are independent of the
	 * similarly named tvEvent, tvNotice and tvService further down.
	 */
	public static final int tapEvent = R.id.tapEvent;
	public static final int tapNotice = R.id.tapNotice;
	public static final int tapService = R.id.tapService;
	public static final int terms_name = R.id.terms_name;
	public static final int termslist = R.id.termslist;
	public static final int testView = R.id.testView;
	/**
	 * The two test_checkbox fields differ only in the word after "test_checkbox_", where "android"
	 * comes before "app". Each has its own R.id source.
	 */
	public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;
	public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;
	/**
	 * text, text2 and textEnd follow the end-of-name, digit, capital order. The capitalised text
	 * names then run up to textView, and the lowercase text_input and textinput names follow after
	 * them.
	 */
	public static final int text = R.id.text;
	public static final int text2 = R.id.text2;
	public static final int textEnd = R.id.textEnd;
	public static final int textLang = R.id.textLang;
	public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
	public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
	public static final int textStart = R.id.textStart;
	public static final int textView = R.id.textView;
	/**
	 * text_input_end_icon and text_input_start_icon come before the textinput_ names, because '_'
	 * (95) is less than 'i' (105) at the fifth character.
	 */
	public static final int text_input_end_icon = R.id.text_input_end_icon;
	public static final int text_input_start_icon = R.id.text_input_start_icon;
	public static final int textinput_counter = R.id.textinput_counter;
	public static final int textinput_error = R.id.textinput_error;
	public static final int textinput_helper_text = R.id.textinput_helper_text;
	public static final int textinput_prefix_text = R.id.textinput_prefix_text;
	public static final int textinput_suffix_text = R.id.textinput_suffix_text;
	/**
	 * thumbnail1 to thumbnail3 each sit right before their _del partner. For example,
	 * "thumbnail1_del" is less than "thumbnail2" because the digit '1' (49) is less than '2' (50)
	 * at the tenth character, before the underscore is ever compared.
	 */
	public static final int thumbnail1 = R.id.thumbnail1;
	public static final int thumbnail1_del = R.id.thumbnail1_del;
	public static final int thumbnail2 = R.id.thumbnail2;
	public static final int thumbnail2_del = R.id.thumbnail2_del;
	public static final int thumbnail3 = R.id.thumbnail3;
	public static final int thumbnail3_del = R.id.thumbnail3_del;
	public static final int time = R.id.time;
	/**
	 * title, titleDividerNoCustom and title_template follow the prefix-first, then capital, then
	 * underscore order.
	 */
	public static final int title = R.id.title;
	public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
	public static final int title_template = R.id.title_template;
	public static final int toggle = R.id.toggle;
	public static final int toolbar = R.id.toolbar;
	public static final int top = R.id.top;
	public static final int topPanel = R.id.topPanel;
	public static final int touch_layout = R.id.touch_layout;
	public static final int touch_outside = R.id.touch_outside;
	/**
	 * transitionToEnd and transitionToStart come before the transition_ names, because the capital
	 * 'T' (84) is less than '_' (95).
	 */
	public static final int transitionToEnd = R.id.transitionToEnd;
	public static final int transitionToStart = R.id.transitionToStart;
	public static final int transition_current_scene = R.id.transition_current_scene;
	public static final int transition_layout_save = R.id.transition_layout_save;
	public static final int transition_position = R.id.transition_position;
	public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
	public static final int transition_transform = R.id.transition_transform;
	public static final int triangle = R.id.triangle;
	/**
	 * The tv fields, from tvAddress to tvZipcode, sort by the capital after "tv". Ties are broken
	 * letter by letter. For example, tvLastChangedPwd comes before tvLastChangedRestoreKey because
	 * 'P' is less than 'R'.
	 */
	public static final int tvAddress = R.id.tvAddress;
	public static final int tvAppName = R.id.tvAppName;
	public static final int tvAuthCount = R.id.tvAuthCount;
	public static final int tvAuthRecoverKey = R.id.tvAuthRecoverKey;
	/**
	 * tvBioMessage, tvBioPromptError and tvBioTitle are ordered by the capital after "tvBio": M,
	 * P, T.
	 */
	public static final int tvBioMessage = R.id.tvBioMessage;
	public static final int tvBioPromptError = R.id.tvBioPromptError;
	public static final int tvBioTitle = R.id.tvBioTitle;
	public static final int tvCategory = R.id.tvCategory;
	public static final int tvChangePwd = R.id.tvChangePwd;
	public static final int tvCompleteEmail = R.id.tvCompleteEmail;
	public static final int tvCountry = R.id.tvCountry;
	public static final int tvCsEmail = R.id.tvCsEmail;
	public static final int tvCurrentLang = R.id.tvCurrentLang;
	public static final int tvCurrentVersion = R.id.tvCurrentVersion;
	public static final int tvCustomerCenter = R.id.tvCustomerCenter;
	public static final int tvDeliveryName = R.id.tvDeliveryName;
	public static final int tvDeliveryNick = R.id.tvDeliveryNick;
	public static final int tvDesc = R.id.tvDesc;
	public static final int tvEmail = R.id.tvEmail;
	public static final int tvErrTitle = R.id.tvErrTitle;
	public static final int tvEvent = R.id.tvEvent;
	public static final int tvFAQ = R.id.tvFAQ;
	public static final int tvFirstName = R.id.tvFirstName;
	public static final int tvGoSite = R.id.tvGoSite;
	public static final int tvInfo = R.id.tvInfo;
	public static final int tvInfoBig = R.id.tvInfoBig;
	public static final int tvInfoDomestic = R.id.tvInfoDomestic;
	public static final int tvInputInfoDesc = R.id.tvInputInfoDesc;
	/**
	 * tvLastChangedPwd and tvLastChangedRestoreKey are separate from the capitalised
	 * LastChangedRestoreKey near the top. Each reads its own R.id field.
	 */
	public static final int tvLastChangedPwd = R.id.tvLastChangedPwd;
	public static final int tvLastChangedRestoreKey = R.id.tvLastChangedRestoreKey;
	public static final int tvLastName = R.id.tvLastName;
	public static final int tvManageCertSelf = R.id.tvManageCertSelf;
	public static final int tvManagerAuthCertDesc = R.id.tvManagerAuthCertDesc;
	public static final int tvMemberInfo = R.id.tvMemberInfo;
	public static final int tvMemberInfoDesc = R.id.tvMemberInfoDesc;
	public static final int tvMessage = R.id.tvMessage;
	public static final int tvModifyPersonalInfo = R.id.tvModifyPersonalInfo;
	public static final int tvMore = R.id.tvMore;
	public static final int tvName = R.id.tvName;
	public static final int tvNation = R.id.tvNation;
	public static final int tvNotInputInfo = R.id.tvNotInputInfo;
	public static final int tvNotice = R.id.tvNotice;
	public static final int tvNoticeCount = R.id.tvNoticeCount;
	public static final int tvPartner = R.id.tvPartner;
	public static final int tvPartnerCount = R.id.tvPartnerCount;
	public static final int tvPartnerTitle = R.id.tvPartnerTitle;
	public static final int tvPercent = R.id.tvPercent;
	public static final int tvQuestion = R.id.tvQuestion;
	public static final int tvRecentAuth = R.id.tvRecentAuth;
	/**
	 * tvRecentAuth comes right before tvRecentAuthCount because it is a prefix of it.
	 */
	public static final int tvRecentAuthCount = R.id.tvRecentAuthCount;
	public static final int tvRegister = R.id.tvRegister;
	public static final int tvRepublish = R.id.tvRepublish;
	public static final int tvRestart = R.id.tvRestart;
	public static final int tvRestoreKey = R.id.tvRestoreKey;
	public static final int tvResultCount = R.id.tvResultCount;
	public static final int tvSend = R.id.tvSend;
	public static final int tvService = R.id.tvService;
	public static final int tvServiceIntro = R.id.tvServiceIntro;
	public static final int tvSetLang = R.id.tvSetLang;
	public static final int tvSetPush = R.id.tvSetPush;
	public static final int tvSkip = R.id.tvSkip;
	public static final int tvSplashCopyRight = R.id.tvSplashCopyRight;
	public static final int tvSplashDesc = R.id.tvSplashDesc;
	public static final int tvStatus = R.id.tvStatus;
	public static final int tvSubTitle = R.id.tvSubTitle;
	public static final int tvTell = R.id.tvTell;
	public static final int tvTerms = R.id.tvTerms;
	public static final int tvTitle = R.id.tvTitle;
	public static final int tvTitleDesc = R.id.tvTitleDesc;
	public static final int tvUsingNPartners = R.id.tvUsingNPartners;
	/**
	 * tvValidTime comes before tvValidTimeTitle by the prefix rule. layoutValidTime above is a
	 * third, independent constant.
	 */
	public static final int tvValidTime = R.id.tvValidTime;
	public static final int tvValidTimeTitle = R.id.tvValidTimeTitle;
	public static final int tvVersion = R.id.tvVersion;
	public static final int tvZipcode = R.id.tvZipcode;
	/**
	 * The tv_ fields, from tv_allpartnerlist to tv_title, come after every tv name with a capital
	 * because '_' sorts above all capitals. tv_info and tvInfo are different fields.
	 */
	public static final int tv_allpartnerlist = R.id.tv_allpartnerlist;
	public static final int tv_benefit = R.id.tv_benefit;
	public static final int tv_info = R.id.tv_info;
	public static final int tv_introduction = R.id.tv_introduction;
	public static final int tv_period = R.id.tv_period;
	public static final int tv_precautions = R.id.tv_precautions;
	public static final int tv_title = R.id.tv_title;
	/**
	 * txtCategory and txtCategoryDesc follow all tv names, because 'x' (120) is greater than 'v'
	 * (118) at the second character.
	 */
	public static final int txtCategory = R.id.txtCategory;
	public static final int txtCategoryDesc = R.id.txtCategoryDesc;
	/**
	 * unchecked, uniform and unlabeled are ordered by their third character: 'c', 'i' and 'l'.
	 */
	public static final int unchecked = R.id.unchecked;
	public static final int uniform = R.id.uniform;
	public static final int unlabeled = R.id.unlabeled;
	public static final int up = R.id.up;
	/**
	 * useLogo, user_email and user_name share the "use" prefix. The fourth character decides the
	 * order: 'L' (76) sorts below 'r' (114).
	 */
	public static final int useLogo = R.id.useLogo;
	public static final int user_email = R.id.user_email;
	public static final int user_name = R.id.user_name;
	public static final int v1 = R.id.v1;
	public static final int v2 = R.id.v2;
	public static final int viewBtnDivider = R.id.viewBtnDivider;
	/**
	 * viewInputBox1 to viewInputBox4 come before viewInputBoxLine1 to viewInputBoxLine4. At the
	 * twelfth character, a digit (49 to 52) is less than 'L' (76).
	 */
	public static final int viewInputBox1 = R.id.viewInputBox1;
	public static final int viewInputBox2 = R.id.viewInputBox2;
	public static final int viewInputBox3 = R.id.viewInputBox3;
	public static final int viewInputBox4 = R.id.viewInputBox4;
	public static final int viewInputBoxLine1 = R.id.viewInputBoxLine1;
	public static final int viewInputBoxLine2 = R.id.viewInputBoxLine2;
	public static final int viewInputBoxLine3 = R.id.viewInputBoxLine3;
	public static final int viewInputBoxLine4 = R.id.viewInputBoxLine4;
	/**
	 * viewOnboardingLine1 to 3 have unpadded numeric suffixes, unlike the zero-padded
	 * onboarding_radio names above.
	 */
	public static final int viewOnboardingLine1 = R.id.viewOnboardingLine1;
	public static final int viewOnboardingLine2 = R.id.viewOnboardingLine2;
	public static final int viewOnboardingLine3 = R.id.viewOnboardingLine3;
	public static final int view_line = R.id.view_line;
	public static final int view_offset_helper = R.id.view_offset_helper;
	public static final int visible = R.id.visible;
	/**
	 * vpBannerList sits between visible and webYn: at the second character, 'i' (105) is less than
	 * 'p' (112), and 'v' is less than 'w'.
	 */
	public static final int vpBannerList = R.id.vpBannerList;
	public static final int webYn = R.id.webYn;
	public static final int webview = R.id.webview;
	public static final int wide = R.id.wide;
	public static final int withText = R.id.withText;
	/**
	 * The withdrawal_ names come after withText. At the fifth character, 'T' (84) is less than 'd'
	 * (100). withdrawal_btn then precedes withdrawal_layout because 'b' is less than 'l'.
	 */
	public static final int withdrawal_btn = R.id.withdrawal_btn;
	public static final int withdrawal_layout = R.id.withdrawal_layout;
	/**
	 * withdrawalmain_layout comes after both withdrawal_ names, because lowercase 'm' (109) is
	 * greater than '_' (95).
	 */
	public static final int withdrawalmain_layout = R.id.withdrawalmain_layout;
	/**
	 * wrap and wrap_content end the list. wrap comes first because it is a prefix of wrap_content.
	 * Like every field above, both are set once during class initialization and never change
	 * afterwards.
	 */
	public static final int wrap = R.id.wrap;
	public static final int wrap_content = R.id.wrap_content;
}
