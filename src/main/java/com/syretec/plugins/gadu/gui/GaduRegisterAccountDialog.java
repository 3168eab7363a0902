/*
 * Modal dialog for creating a new GG account. go fetches a registration token and its code picture
 * over HTTP and shows the dialog only if both arrive. imageUpdate then follows the picture's
 * loading so it can relayout the dialog or give up. On accept, checkAccept compares the two
 * passwords, calls GaduHttp.register with the token and the typed code, and leaves the new number,
 * password and remember flag in the public pam fields for the caller.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.MyAbstractDialog;
import com.syretec.gui.OptionPane;
import com.syretec.protocol.gadu.GaduHttp;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPasswordField;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

public class GaduRegisterAccountDialog extends MyAbstractDialog
	implements ImageObserver{

	UiLabel				lPicture, lCode, lCodeHint, lEmail, lPassword, lPassword2, lCodeImg;
	UiTextField			tfCode, tfEmail;
	UiPasswordField		pfPassword, pfPassword2;
	UiCheckBox			cbRememberPwd;

	Image			imgCode;
	/**
	 * Results for the caller. pamNumber holds whatever register returned, and checkAccept returns
	 * true only when that value is positive.
	 */
	public int		pamNumber;
	public String	pamPassword;
	public boolean	pamRememberPwd;
	/**
	 * Set by go. checkAccept sends its token string together with the code the user typed.
	 */
	GaduHttp.RegisterToken	token;

	public GaduRegisterAccountDialog( UiFrame frame ){
		super(frame,true);
		build();
	}

	void build(){
		UiPanel		p=UiSwitch.ui.newPanel(new GridBagLayout());
		GridBagConstraints	gbc=new GridBagConstraints();

		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weighty=1;
		// Rows from top: picture, code, the hint spanning both columns, email, password, retype,
		// the remember check box also spanning both, then OK and Cancel on row 7.
		gbc.insets=new Insets(6,8,2,8);

		p.add( lPicture=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( lCodeImg=UiSwitch.ui.newLabel(), gbc );

		gbc.gridy=1;
		p.add( lCode=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfCode=UiSwitch.ui.newTextField(10), gbc );

		gbc.gridy=2;
		gbc.gridwidth=2;
		p.add( lCodeHint=UiSwitch.ui.newLabel("",UiConst.CENTER), gbc );
		gbc.gridwidth=1;

		gbc.gridy=3;
		p.add( lEmail=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( tfEmail=UiSwitch.ui.newTextField(10), gbc );

		gbc.gridy=4;
		p.add( lPassword=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( pfPassword=UiSwitch.ui.newPasswordField(10), gbc );

		gbc.gridy=5;
		p.add( lPassword2=UiSwitch.ui.newLabel("",UiConst.RIGHT), gbc );
		p.add( pfPassword2=UiSwitch.ui.newPasswordField(10), gbc );

		gbc.gridy=6;
		gbc.gridwidth=2;
		p.add( cbRememberPwd=UiSwitch.ui.newCheckBox(), gbc );
		gbc.gridy=7;
		gbc.gridwidth=1;

		gbc.insets=new Insets(6,8,6,8);
		gbc.weightx=1.0f;
		p.add( bOk=UiSwitch.ui.newButton(), gbc );
		bOk.addActionListener(this);
		p.add( bCancel=UiSwitch.ui.newButton(), gbc );
		bCancel.addActionListener(this);

		dlg.addWindowListener(this);
		dlg.setContentPane(p);

		updateLang();
		centerDialog(300,240);
	}

	public void go(){
		token=GaduHttp.getToken();
		// A missing token skips the image fetch, so either failure leads to the same warning, and
		// the dialog is not shown.
		byte[] bb=null;
		if( token!=null )
			bb=GaduHttp.getImage(token);

		if( bb==null ){
			OptionPane.showMessageDialog( Manager.man.mainbox.frame,
				Manager.lang.get("Can't connect to GG server. Try later."),
				SyreTec.appName, OptionPane.WARNING_MESSAGE );
			return;
		}

		imgCode=Toolkit.getDefaultToolkit().createImage(bb);
		lCodeImg.setIcon(UiSwitch.ui.newImageIcon(imgCode));
		// prepareImage starts loading with this dialog as observer, so imageUpdate learns the real
		// size and can relayout the label.
		dlg.getComponent().prepareImage(imgCode,this);
		dlg.setVisible(true);
	}

	public boolean imageUpdate(Image img, int infoflags,int x,int y,int width,int height){
		// The component's own handling runs first and its result is returned, so normal repainting
		// keeps working; the extra steps below apply only to the code picture.
		boolean	b=dlg.getComponent().imageUpdate(img,infoflags,x,y,width,height);
		if( img!=imgCode )
			return b;

		// ERROR or ABORT means the picture could not be loaded, so the user is warned and the
		// dialog is closed.
		if( (infoflags&(ERROR|ABORT))!=0 )
		{	
			SyreTec.log.debugPrintln("register image error");
			OptionPane.showMessageDialog( Manager.man.mainbox.frame,
				Manager.lang.get("Can't connect to GG server. Try later."),
				SyreTec.appName, OptionPane.WARNING_MESSAGE );
			doClose();
		}
		// Once the width, the height or the whole image is known, the label's preferred size
		// changes, so the dialog is invalidated and validated again.
		if( (infoflags&(ALLBITS|WIDTH|HEIGHT))!=0 )
		{
			SyreTec.log.debugPrintln("relayout image, info="+infoflags);

			lCodeImg.invalidate();
			dlg.invalidate();
			dlg.validate();
		}
		return b;
	}

	protected boolean checkAccept(){
		Lang	l=Manager.lang;
		
		// The two password fields are compared as strings before anything is sent to the server.
		pamPassword=new String(pfPassword.getPassword());
		String p2=new String(pfPassword2.getPassword());
		if( !p2.equals(pamPassword) )
		{
			OptionPane.showMessageDialog( Manager.man.mainbox.frame,
				l.get("Passwords not match"), SyreTec.appName,
				OptionPane.WARNING_MESSAGE );

			return false;
		}
		pamRememberPwd=cbRememberPwd.isSelected();
		String email=tfEmail.getText();
		String code=tfCode.getText();
		// token is set here because go shows the dialog only after fetching it. register's result
		// decides the outcome: a value below 0 is a connection failure, 0 means a wrong picture
		// code, and any positive value is the new number, which accepts the dialog.
		pamNumber=GaduHttp.register( pamPassword, email, token.token, code );
		String msg=null;
		if( pamNumber<0 )
			msg=l.get("Can't connect to GG server. Try later.");
		if( pamNumber==0 )
			msg=l.get("Type correct code");

		if( msg!=null )
		{	
			OptionPane.showMessageDialog( Manager.man.mainbox.frame,
				l.get(msg), SyreTec.appName,
				OptionPane.WARNING_MESSAGE );
			return false;
		}
		return true;
	}

	public void updateLang(){
		Lang l=Manager.lang;

		dlg.setTitle( SyreTec.appName+" - "+l.get("GG Register") );

		lPicture.setText( l.get("picture")+": " );
		lCode.setText( l.get("code")+": " );
		lCodeHint.setText( l.get("retype code from picture") );
		lEmail.setText( l.get("Email")+": " );
		lPassword.setText( l.get("Password")+": " );
		lPassword2.setText( l.get("Retype password")+": " );
		cbRememberPwd.setText( l.get("remember password") );

		bOk.setText( l.get("OK") );
		bCancel.setText( l.get("Cancel") );
	}
}
