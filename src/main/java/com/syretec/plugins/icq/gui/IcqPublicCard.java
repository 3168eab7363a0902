/*
 * Shows and edits the user's own ICQ public details on an option page. When the card is shown
 * while connected, activate asks the plugin for the account's info, and procUserInfoRec copies the
 * reply into the fields. onApply builds an IcqUserInfo from the fields and sends it, and
 * procUserInfoSent is the callback once the send is done. The int state moves NONE, READING, DONE,
 * then SENDING and DONE again, and updateStatus puts it back to NONE when the connection drops.
 * Input fields stay disabled from construction until a server reply arrives, and a spinning icon
 * on the dialog marks each pending request.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.Contact;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.StatusListener;
import com.syretec.gui.options.AbstractOptionCard;
import com.syretec.gui.options.OptionDialog;
import com.syretec.plugins.icq.IcqMetaListener;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqStatus;
import com.syretec.protocol.oscar.Icq;
import com.syretec.protocol.oscar.IcqConst;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;
import com.lanmevex.dfcx.util.DConv;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Listens both to connection status and to the plugin's meta replies; the card passes itself as
 * the callback for both requests it makes.
 */
public class IcqPublicCard extends AbstractOptionCard implements StatusListener, IcqMetaListener {
  /**
   * Labels get their text only in updateLang, so their numbers follow updateLang's strings rather
   * than screen order: l10 (email) sits in row 3, before l5 (city) in row 5.
   */
  private UiLabel l1; private UiLabel l2; private UiLabel l3; private UiLabel l4; private UiLabel l5; private UiLabel l6;
  private UiLabel l7; private UiLabel l8; private UiLabel l9; private UiLabel l10; private UiLabel l11; private UiLabel l12;
  private UiLabel l13; private UiLabel l14;
  
  private UiTextField tfNumber; private UiTextField tfNick; private UiTextField tfFName; private UiTextField tfLName;
  private UiTextField tfCity; private UiTextField tfEmail; 
  private UiComboBox cbSex;
  private UiTextField tfBirthYear; private UiComboBox cbBirthMonth; private UiTextField tfBirthDay;
  private UiComboBox cbCountry; private UiComboBox cbLanguage; private UiComboBox cbLanguage2; private UiComboBox cbLanguage3;
  private UiRadioButton rbAuthorize; private UiRadioButton rbAlways;
  private UiButtonGroup group;

  /**
   * Progress of the request cycle: only READING lets procUserInfoRec accept a reply, and only NONE
   * lets sendRequest start a read.
   */
  int state; 
  static int NONE = 0; static int READING = 1; static int SENDING = 2; static int DONE = 3;
  /**
   * These equal the item indices of cbSex as updateLang fills it: blank, woman, man.
   */
  static int NOSEX = 0, WOMAN = 1, MAN = 2;
  
  /**
   * Account number copied from the plugin profile in sendRequest and sent back as the card's uin
   * in sendCard.
   */
  private int number;

  public IcqPublicCard(OptionDialog owner, int num) {
    super(owner, new GridBagLayout(), num, "icq.public.card");
    build();
    state = NONE;
  }

  private void build() {
    UiPanel panel = this.panel;
    // Most rows hold four cells, each a right-aligned label followed by its field. GridBagLayout
    // takes each column's weight from the largest weightx in that column, so the weightx 1 of row
    // 1 spreads extra width over all four columns even though later rows set 0.
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(6,8,2,8);
    c.weightx = 1;
    // row 1
    panel.add(l1=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(tfNumber =UiSwitch.ui.newTextField(10), c);
    // The number comes from the profile rather than from the user, so it is read-only and left out
    // of enableFields.
    tfNumber.setEditable(false);
    panel.add(l2=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(tfNick = UiSwitch.ui.newTextField(15), c);
    // row 2
    c.weightx = 0;
    c.gridy = 1;
    panel.add(l3=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(tfFName = UiSwitch.ui.newTextField(15), c);
    panel.add(l4=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(tfLName = UiSwitch.ui.newTextField(15), c);
    // row 3
    c.gridy = 2;
    panel.add(l10=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(tfEmail = UiSwitch.ui.newTextField(15), c);
    panel.add(l6=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(cbSex = UiSwitch.ui.newComboBox(), c);
    //row 4
    c.gridy = 3;
    panel.add(l7=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    // The birth date shares one cell spanning three columns: year, month combo and day in a
    // left-aligned flow panel.
    c.gridwidth = 3;
    UiPanel p1 = UiSwitch.ui.newPanel(new FlowLayout(FlowLayout.LEFT));
    p1.add(tfBirthYear = UiSwitch.ui.newTextField(4));
    p1.add(l8=UiSwitch.ui.newLabel("", UiConst.CENTER));
    p1.add(cbBirthMonth = UiSwitch.ui.newComboBox());
    p1.add(l9=UiSwitch.ui.newLabel("", UiConst.CENTER));
    p1.add(tfBirthDay = UiSwitch.ui.newTextField(2));
    panel.add(p1, c);
    // Item 0 is blank and items 1 to 12 carry their own month number, so the selected index is the
    // month itself; sendCard sends it unchanged and 0 means no month.
    cbBirthMonth.addItem("");
    for(int i = 1; i < 13; i++) cbBirthMonth.addItem(String.valueOf(i));
    //row 5
    c.gridy++;
    c.gridwidth = 1;
    panel.add(l5=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(tfCity = UiSwitch.ui.newTextField(15), c);
    panel.add(l11=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(cbCountry = IcqComboFactory.getCountryCombo(), c);
    //row 6
    c.gridy++;
    panel.add(l12=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(cbLanguage = IcqComboFactory.getLanguageCombo(), c);
    panel.add(l13=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(cbLanguage2 = IcqComboFactory.getLanguageCombo(), c);
    //row 7
    c.gridy++;
    panel.add(l14=UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    panel.add(cbLanguage3 = IcqComboFactory.getLanguageCombo(), c);
    // row 8
    c.gridy++;
    // Each radio button takes the full width of the four columns on its own row.
    c.gridwidth = 4;
    panel.add(rbAlways = UiSwitch.ui.newRadioButton(), c);
    //row 9
    c.gridy++;
    panel.add(rbAuthorize = UiSwitch.ui.newRadioButton(), c);

    // Grouping the two buttons makes them exclusive.
    group = UiSwitch.ui.newButtonGroup();
    group.add(rbAuthorize);
    group.add(rbAlways);
    
    panel.setTitledEtchedBorder();

    // Runs before any listener is added, so filling cbSex here reaches no listener.
    updateLang();

    // The card itself receives every edit of every editable widget.
    tfNick.addTextListener(this);
    tfFName.addTextListener(this);
    tfLName.addTextListener(this);
    tfCity.addTextListener(this);
    tfEmail.addTextListener(this);
    tfBirthYear.addTextListener(this);
    cbBirthMonth.addItemListener(this);
    tfBirthDay.addTextListener(this);
    cbSex.addItemListener(this);
    rbAuthorize.addItemListener(this);
    rbAlways.addItemListener(this);
    cbCountry.addItemListener(this);
    cbLanguage.addItemListener(this);
    cbLanguage2.addItemListener(this);
    cbLanguage3.addItemListener(this);
    
    // Fields stay disabled until procUserInfoRec or procUserInfoSent enables them, so nothing can
    // be typed before the server data is in.
    enableFields(false);
  }
  
  /**
   * Also called from build to set the first texts.
   */
  public void updateLang() {
    Lang lang = Manager.lang;
    name = lang.get("Public Card");
    panel.setBorderTitle(" "+name+" ");
    
    l1.setText(lang.get("GG number", "ICQ")+": ");
    l2.setText(lang.get("Nick")+": ");
    l3.setText(lang.get("First name")+": ");
    l4.setText(lang.get("Last name")+": ");
    l5.setText(lang.get("City")+": ");
    l6.setText(lang.get("Sex")+": ");
    l7.setText(lang.get("Birth year")+": ");
    l8.setText(lang.get("month")+": ");
    l9.setText(lang.get("day")+": ");
    l10.setText(lang.get("Email")+": ");
    l11.setText(lang.get("Country")+": ");
    l12.setText(lang.get("Language")+": ");
    l13.setText(lang.get("Language")+"2: ");
    l14.setText(lang.get("Language")+"3: ");
    rbAuthorize.setText(lang.get("My authorization is required before users add me to their Contact List"));
    rbAlways.setText(lang.get("All users may add me to their Contact List"));
    
    // cbSex is refilled with translated words. The old index is saved and restored so a chosen
    // gender survives a language change, and the refill is bracketed by selfModifyBegin/End like
    // the refill in procUserInfoRec.
    selfModifyBegin();
    int sex = cbSex.getSelectedIndex();
    cbSex.removeAllItems();
    cbSex.addItem(""); cbSex.addItem(lang.get("woman")); cbSex.addItem(lang.get("man"));
    cbSex.setSelectedIndex(sex);
    selfModifyEnd();
  }
  
  /**
   * No checks here; blank or non-numeric dates are converted in sendCard.
   */
  public boolean checkAccept() {
    return true;
  }
  
  public void onApply(){
    sendCard();
  }
  
  /**
   * Paired with destroy, which removes this listener again.
   */
  public void go(){
    Manager.man.addStatusListener(this);
  }
  
  /**
   * Each time the card is shown, sendRequest refreshes the number and may start a read.
   */
  public void activate(){
    sendRequest();
  }

  public void destroy(){
    // Drops requests still pending for this card before it goes away.
    IcqPlugin.plug.cancelMetaRequests(this);
    Manager.man.removeStatusListener(this);
  }

  private void sendCard(){
    IcqUserInfo ui = new IcqUserInfo();
    int k;
    ui.uin = number;
    ui.nick = tfNick.getText();
    ui.fname = tfFName.getText();
    ui.lname = tfLName.getText();
    ui.city = tfCity.getText();
    ui.email = tfEmail.getText();
    k = cbSex.getSelectedIndex();
    // Index 2 maps to male and 1 to female; anything else, including -1 when nothing is selected,
    // maps to unknown.
    ui.gender = k == MAN ? Icq.GENDER_MALE : (k == WOMAN ? Icq.GENDER_FEMALE : Icq.GENDER_UNKNOWN);
    // A blank or unparsable year or day goes through DConv.parseInt with 0 as the fallback
    // argument, matching procUserInfoRec, which shows 0 as an empty field.
    ui.birthYear = DConv.parseInt(tfBirthYear.getText(), 0);
    ui.birthMonth = cbBirthMonth.getSelectedIndex();
    ui.birthDay = DConv.parseInt(tfBirthDay.getText(), 0);
    // Combo index k stands for array entry k-1 because index 0 is the blank choice, and with k 0
    // the field is not set; for example index 3 sends IcqConst.countries[2].id.
    k = cbCountry.getSelectedIndex();
    if(k > 0) ui.country = IcqConst.countries[k-1].id;
    k = cbLanguage.getSelectedIndex();
    if(k > 0) ui.language = IcqConst.languages[k-1].id;
    k = cbLanguage2.getSelectedIndex();
    if(k > 0) ui.language2 = IcqConst.languages[k-1].id;
    k = cbLanguage3.getSelectedIndex();
    if(k > 0) ui.language3 = IcqConst.languages[k-1].id;
    // The flag is 0 when authorization is required and 1 when anyone may add; procUserInfoRec
    // reads it with the same values.
    ui.authorizationFlag = rbAuthorize.isSelected() ? 0 : 1;
    
    // Fields stay locked until procUserInfoSent.
    enableFields(false);
    owner.setRollerIcon(IcqStatus.getIconConnecting());
    state = SENDING;
    IcqPlugin.plug.sendUserInfo(ui, this);
  }

  private void sendRequest(){
    number = IcqPlugin.plug.plugProfile.getNumber();
    // A number of 0 or less leaves the field as it was.
    if(number > 0) tfNumber.setText(String.valueOf(number));
    // Offline, no request is made, the fields stay disabled and state keeps its value.
    if(!IcqPlugin.plug.isConnected()) return;
    // Only the first activation, and the first after a lost connection, reads from the server.
    // Later activations just refresh the number, so edits made after DONE are not overwritten.
    if(state != NONE) return;
    enableFields(false);
    owner.setRollerIcon(IcqStatus.getIconConnecting());
    // Set before the request so that procUserInfoRec accepts the reply.
    state = READING;
    IcqUserInfo ui = new IcqUserInfo();
    ui.uin = number;
    IcqPlugin.plug.reqUserInfo(ui, this);
  }

  /**
   * Covers every editable widget; tfNumber is set read-only in build and kept out of this list.
   */
  private void enableFields(boolean b){
    tfNick.setEnabled(b);
    tfFName.setEnabled(b);
    tfLName.setEnabled(b);
    tfCity.setEnabled(b);
    tfEmail.setEnabled(b);
    cbSex.setEnabled(b);
    tfBirthYear.setEnabled(b);
    cbBirthMonth.setEnabled(b);
    tfBirthDay.setEnabled(b);
    rbAlways.setEnabled(b);
    rbAuthorize.setEnabled(b);
    cbCountry.setEnabled(b);
    cbLanguage.setEnabled(b);
    cbLanguage2.setEnabled(b);
    cbLanguage3.setEnabled(b);
  }

//------------------------ IcqMetaListener --------------------------

  public void procUserInfoSent(IcqUserInfo ui){
    // Runs whatever the state is; it unlocks the fields and stops the spinner.
    enableFields(true);
    owner.setRollerIcon(null);
    state = DONE;
  }

  public void procUserInfoRec(IcqUserInfo ui){
    // A reply that arrives outside a read, for example after a disconnect reset state to NONE, is
    // ignored so it cannot overwrite the fields.
    if(state != READING) return;
    selfModifyBegin();
    tfNick.setText(ui.nick);
    tfFName.setText(ui.fname);
    tfLName.setText(ui.lname);
    tfCity.setText(ui.city);
    tfEmail.setText(ui.email);
    tfBirthYear.setText(ui.birthYear > 0 ? String.valueOf(ui.birthYear) : "");
    // The month index equals the month number, so 0 or less selects the blank item.
    cbBirthMonth.setSelectedIndex(ui.birthMonth > 0 ? ui.birthMonth : 0);
    tfBirthDay.setText(ui.birthDay > 0 ? String.valueOf(ui.birthDay) : "");
    // Any gender value other than male or female shows as blank.
    if(ui.gender == Icq.GENDER_MALE) cbSex.setSelectedIndex(MAN);
    else if(ui.gender == Icq.GENDER_FEMALE) cbSex.setSelectedIndex(WOMAN);
    else cbSex.setSelectedIndex(NOSEX);

    rbAlways.setSelected(ui.authorizationFlag == 1);
    rbAuthorize.setSelected(ui.authorizationFlag == 0);
    // findLanguage and findCountry return an array position or a negative value. The combo index
    // adds 1 for the blank first item, so position 0 becomes index 1 and "not found" becomes 0.
    int k = IcqConst.findLanguage(ui.language);
    cbLanguage.setSelectedIndex(k >= 0 ? k+1 : 0);
    k = IcqConst.findLanguage(ui.language2);
    cbLanguage2.setSelectedIndex(k >= 0 ? k+1 : 0);
    k = IcqConst.findLanguage(ui.language3);
    cbLanguage3.setSelectedIndex(k >= 0 ? k+1 : 0);
    k = IcqConst.findCountry(ui.country);
    cbCountry.setSelectedIndex(k >= 0 ? k+1 : 0);

    selfModifyEnd();
    enableFields(true);
    owner.setRollerIcon(null);
    state = DONE;
  }
  
  public void procSearchResult(IcqUserInfo ui){}
  
  public void procSearchResultLast(IcqUserInfo ui, int n){}

//------------------------ StatusListener --------------------------

  public void updateStatus(){
    // Offline, the fields are disabled. Only a server reply enables them again, so the next
    // activation after a lost connection reads the card anew.
    if(!IcqPlugin.plug.isConnected()){ enableFields(false); state = NONE; }
  }
  public void updateContact(Contact con){}
}
