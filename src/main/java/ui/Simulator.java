/*
 * Provides a Swing window that checks a device plugin package and then exercises it. At startup it
 * reads devicetype-capability.json and unpacks package.zip into tmp_package, then reads
 * package-info.json from there. It then unpacks the plugin jar into tmp_plug and reads its
 * MANIFEST.MF and the single XML file under OSGI-INF. The results go into the shared manifest,
 * implement, deviceCapability and packageInfo objects, and the values are cross-checked. Each
 * loader that succeeds sets one static flag. The "start detect" button runs only when all four
 * flags are set: it decodes a hex stream or encodes a JSON command through ProtocolImplement and
 * logs coloured results to the console pane.
 */
package ui;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import handle.DeviceCapability;
import handle.Manifest;
import handle.MsgTypeEnum;
import handle.PackageInfo;
import handle.ProtocolImplement;
import handle.base.DecodeAckDTO;
import handle.base.DecodeDTO;
import handle.base.DecodeDataDTO;
import handle.base.DecodeReportDTO;
import handle.base.EncodeAckDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import util.HexParser;
import util.JsonUtil;
import util.UnzipAndUnjar;

@SuppressWarnings("serial")
public class Simulator extends JFrame
{
	/**
	 * Log pane that every print method appends to; the "clear log" button empties it.
	 */
	private JTextPane console = new MyTextPane();
	/**
	 * Input for tab index 0, read as a hex string by StartDetect.
	 */
	private JTextPane hexMsgArea = new MyTextPane();
	/**
	 * Input for tab index 1, pre-filled by initCommandJson and read as JSON by StartDetect.
	 */
	private JTextPane jsonMsgArea = new MyTextPane();
	private JButton btnSendMessage = new JButton("start detect");
	private JButton btnClearLog = new JButton("clear log");
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	/**
	 * Built during class initialisation, so getInstance hands back this one frame, and every
	 * static helper in the class works on it.
	 */
	private static Simulator instance = new Simulator();
	/**
	 * Set to true by getDataFromPackageJson, getDataFromProfileJson, readManifest and readXML
	 * respectively, and only when each finishes without error. StartDetect refuses to run unless
	 * all four are true.
	 */
	private static boolean bInit_pack = false;
    private static boolean bInit_prof = false;
    private static boolean bInit_mf = false;
    private static boolean bInit_xml = false;
	
    /**
     * Parsed package-info.json, filled by readPackageInfoJson and read field by field in
     * getDataFromPackageJson.
     */
    private JsonNode root; 
    /**
     * Only the first entry of the profile's "devices" array, not the whole file.
     */
    private JsonNode rootProfile;
    
	/**
	 * Shared state filled during init: manifest by readManifest, implement by readXML, and
	 * deviceCapability by getDataFromProfileJson. StartDetect and check then read all three.
	 */
	Manifest manifest = new Manifest();
	ProtocolImplement implement = new ProtocolImplement();
	DeviceCapability deviceCapability = new DeviceCapability();
	/**
	 * Filled by getDataFromPackageJson; its file name locates the jar that init unpacks and is
	 * passed to the encode calls.
	 */
	static PackageInfo packageInfo = new PackageInfo();

	private Simulator()
	{
		super("pluginDetector");
	}

	/**
	 * Returns the frame created at class load, so the static init and the instance methods share
	 * one window and one set of fields.
	 */
	public static Simulator getInstance()
    {
        if (instance == null) {
            return new Simulator();
        }
        return instance;
    }

	
	/**
	 * Builds the bracketed timestamp prefix, ending with a space, that every log line starts with.
	 * A new SimpleDateFormat is created per call, so no formatter instance is shared between
	 * calls.
	 */
	public String getCurrentTime()
    {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
        return format.format(date);
    }

	/**
	 * The timestamp and "INFO " are joined into the format string itself, so a literal percent
	 * sign in message must be written as %%. The same applies to printDataConsole and the
	 * zero-code path of printErrorConsole.
	 */
	public void printInfoConsole(final String message, Object... params)
    {
		final String str = String.format(getCurrentTime()+"INFO "+message, params) + "\r\n";
        logNaInfoFreeStyle(str,null,Color.black);
    }

    public void printDataConsole(final String message, Object... params)
    {
        final String str = String.format(getCurrentTime()+"INFO "+message, params) + "\r\n";
        logNaInfoFreeStyle(str,null,Color.BLUE);
    }
    /**
     * A non-zero code produces two lines: the timestamp with "ERROR CODE = n," and then the
     * formatted message. Code 0 produces a single "ERROR" line instead. For example, code 2002
     * with serviceId "s1" prints the code line, then the line ending "serviceId is s1", all in
     * red.
     */
    public void printErrorConsole(final int errorCode, final String message, Object... params)
    {
        String errorMsg;
        if (errorCode != 0) {
            final String msg1 = String.format(getCurrentTime()+"ERROR CODE = " + errorCode + ",\r\n");
            final String msg2 = String.format(message, params) + "\r\n";
            errorMsg = msg1 + msg2;
        } else {
            errorMsg = String.format(getCurrentTime()+"ERROR "+message, params) + "\r\n";
        }
        logNaInfoFreeStyle(errorMsg,null,Color.RED);
    }


	/**
	 * Appends one message to the console in the given font and colour; a null font or colour
	 * leaves the pane's defaults in place.
	 */
	public void logNaInfoFreeStyle(String message, Font font, Color color) {
		// A fresh style with no parent, so settings from an earlier call never carry over.
		Style free = console.addStyle("free", null);
		if (font != null) {
			StyleConstants.setFontFamily(free, font.getFontName());
			StyleConstants.setFontSize(free, font.getSize());
		}
		if (color != null) {
			StyleConstants.setForeground(free, color);
		}
		try {
			console.getDocument().insertString(console.getDocument().getLength(), message, free);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Moving the caret to the end keeps the newest line scrolled into view.
		console.setCaretPosition(console.getDocument().getLength());
		// Removes the style so the next call can add "free" again from scratch.
		console.removeStyle("free");
	}

	/**
	 * Appends the template at the end of whatever the JSON pane already holds, at font size 14. It
	 * is called once from addComponents.
	 */
	public void initCommandJson(){
		//初始化CommandJson输入框，a json framework for manufacturer
		final String framework = "{"+"\n"+
				"    \"command\": {"+"\n"+
				"        \"method\": \"\","+"\n"+
				"        \"paras\": null,"+"\n"+
				"        \"serviceId\": \"\""+"\n"+
				"    }"+"\n"+
				"}";
		Style style = jsonMsgArea.addStyle("free",null);
		StyleConstants.setFontSize(style, 14);
		String str = String.format(framework) + "\r\n";
		try {
			jsonMsgArea.getDocument().insertString(jsonMsgArea.getDocument().getLength(), str, style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	public void addComponents(final Container pane)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The pane's size is set before the frame is positioned, so the centring below uses 520 by
		// 650 rather than zero.
		pane.setSize(520, 650);
		pane.setPreferredSize(new Dimension(520, 650));
		setLocation(screenSize.width / 2 - pane.getWidth() / 2, screenSize.height / 2 - pane.getHeight() / 2);

		BorderLayout mainLayout = new BorderLayout();
		pane.setLayout(mainLayout);

		JPanel center = new JPanel();
		center.setPreferredSize(new Dimension(500, 400));
		console.setPreferredSize(new Dimension(500, 350));
		console.setSize(500, 350);
		
		// The vertical scrollbar is always shown and there is no horizontal one, so long log lines
		// wrap inside the 500-pixel width.
		JScrollPane scrollPane = new JScrollPane(console,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(500, 350));
		
		center.add(scrollPane);
		pane.add(center, BorderLayout.CENTER);

		JPanel bottom = new JPanel();
		bottom.setPreferredSize(new Dimension(500, 300));
		
		this.tabbedPane.setPreferredSize(new Dimension(500,230));
		
		// The order in which the tabs are added fixes their indices: "data report" is 0 and "send
		// command" is 1, matching the cases in StartDetect.
		final JPanel hexMsgPanel = new MyOutMessagePane("Please enter hexadecimal stream:", hexMsgArea,490,200);
		this.tabbedPane.add("data report",hexMsgPanel);
		
		final JPanel jsonMsgPanel = new MyOutMessagePane("Please enter Json message format:", jsonMsgArea,490,200);
		this.tabbedPane.add("send command",jsonMsgPanel);
		
		bottom.add(this.tabbedPane);
		
		initCommandJson();
		
		btnSendMessage.setPreferredSize(new Dimension(110, 24));
		btnSendMessage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{	
				StartDetect();
			}
		});

		btnClearLog.setPreferredSize(new Dimension(95, 24));
		btnClearLog.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				console.setText("");
			}
		});
		bottom.add(btnSendMessage);
		bottom.add(btnClearLog);
		pane.add(bottom, BorderLayout.SOUTH);
		pane.setVisible(true);
	}
	
	/**
	 * Runs one detection pass on the selected tab. Every failure is logged to the console and
	 * nothing is thrown out of this method; any exception not handled inside is caught at the end
	 * and printed with code 0.
	 */
	public void StartDetect(){
		try{
			// Each loader sets its flag only on success, so one failed loader blocks every
			// detection until the program restarts.
			if(!(bInit_pack && bInit_prof && bInit_mf && bInit_xml)){
				getInstance().printErrorConsole(2001,"init failed, please check with log");
				return;
			}
			
			// Any index other than 0 or 1 reaches the default case and does nothing beyond the
			// "begin detecting" line.
			final int i = this.tabbedPane.getSelectedIndex();		
			
			getInstance().printInfoConsole("--- begin detecting ---");
			
			switch(i){
			case 0:{
						final String inputStr = hexMsgArea.getText();
						byte[] binary = HexParser.parseHexStr2Byte(inputStr);
						// The jar name is rebuilt from the manifest as name-version.jar, the same
						// form that check compares with the package file name. The clone gives
						// decode its own copy, so binary still holds the input bytes for the ack
						// request below.
						final DecodeDTO decodeDTO = implement.decode(binary.clone(), manifest.getName() + "-" + manifest.getVersion() + ".jar", deviceCapability.getManufacturerId() , deviceCapability.getModel());
						if (decodeDTO == null) {
							getInstance().printErrorConsole(0,"decode result is null!");
							return;
						}
						// Only DEVICEREQ and DEVICERSP are handled; any other message type ends
						// the case after decoding without a result line.
						if (decodeDTO.getMsgType().equals(MsgTypeEnum.DEVICEREQ)) {
							implement.setIdentifier(decodeDTO.getIdentifier());
							final DecodeReportDTO decodeReportDTO = (DecodeReportDTO) decodeDTO;
							final List<DecodeDataDTO> data = decodeReportDTO.getData();
							// Every reported serviceId must appear in the profile's
							// serviceTypeCapabilities. The first unknown one stops the pass with
							// code 2002, and no ack is encoded.
							for (final DecodeDataDTO body : data) {
								String serviceId = body.getServiceId();
								if (!deviceCapability.getServiceIdList().contains(serviceId))
								{
									getInstance().printErrorConsole(2002,"decode data failed: serviceId is not exist! serviceId is %s",serviceId);
									return;	
								}
							}
							getInstance().printInfoConsole("report data is success!");
			                //制作应答命令 
							final EncodeAckDTO ackDTO = new EncodeAckDTO();
							// The ack carries the decoded identifier and a copy of the raw input,
							// together with errcode and hasMore as held by implement.
							ackDTO.setIdentifier(decodeReportDTO.getIdentifier());
							ackDTO.setRequest(binary.clone());
							ackDTO.setErrcode(implement.getErrcode());
							ackDTO.setHasMore(implement.getHasMore());
							// The ack is encoded with the fileName from package-info.json, whereas
							// decode above used the name built from the manifest.
							final byte[] encodeResult = implement.encodeAck(ackDTO, packageInfo.getFileName());
							if (encodeResult == null) {
								getInstance().printInfoConsole("WARN encode ack result is null");
								break;
							}
							getInstance().printInfoConsole("encode ack result success!");
						} else 	if (decodeDTO.getMsgType().equals(MsgTypeEnum.DEVICERSP)){
		                	// A device response needs no further encoding; only its errcode is
		                	// reported.
		                	DecodeAckDTO ackDTO = (DecodeAckDTO) decodeDTO;
		                	getInstance().printInfoConsole("report command result success,errcode = "+ackDTO.getErrcode());
						}
						return;
					}
			case 1:	{
						final String inputCommand = jsonMsgArea.getText();
						JsonNode jsonNode = null;
						try {
							jsonNode = JsonUtil.convertJsonStringToNode(inputCommand);
							// An empty parse result ends the case silently, without an error line.
							if (jsonNode == null) {
								break;
							}
							// The checks read msgType, serviceId, cmd, hasMore and mid as
							// top-level fields, and only their presence is checked, not their
							// types. A missing msgType makes get return null, and the resulting
							// exception is reported as code 2003 by the catch below.
							if (!"cloudReq".equals(jsonNode.get("msgType").asText()))
						    {
						        getInstance().printErrorConsole(4004,"encode data failed: msgType is not equal to cloudReq");	
						        break;
						    }
						    if (jsonNode.get("serviceId") == null)
						    {
						    	getInstance().printErrorConsole(4005,"encode data failed: serviceId is not exist");	
						        break;
						    }
						    if (jsonNode.get("cmd") == null)
						    {
						    	getInstance().printErrorConsole(4006,"encode data failed: cmd is not exist");	
						        break;
						    }
						    if (jsonNode.get("hasMore") == null)
						    {
						    	getInstance().printErrorConsole(4007,"encode data failed: hasMore is not exist");	
						        break;
						    }
						    if (jsonNode.get("mid") == null)
						    {
						    	getInstance().printErrorConsole(4008,"encode data failed: mid is not exist");	
						        break;
						    }
						} catch (Exception e) {
							getInstance().printErrorConsole(2003,"encode command failed : input paras convert to json failed! %s",e.toString());
							break;
						}

						final ObjectMapper objectMapper = new ObjectMapper();
						// The text is parsed a second time with a plain ObjectMapper because
						// encodeCmd takes an ObjectNode. The cast holds after the checks above,
						// since get by field name returns null on a JSON array.
						final ObjectNode node = (ObjectNode) objectMapper.readTree(inputCommand);
						final byte[] encodeCmd = implement.encodeCmd(node, packageInfo.getFileName(),deviceCapability.getManufacturerId(),deviceCapability.getModel());
						if (encodeCmd == null) {
							getInstance().printErrorConsole(2004,"encode command failed : encode result is null");
							break;
						}
						getInstance().printInfoConsole("encode cmd result success!");
						break;
					}
			default:{
						break;
					}
			}
		}catch(Exception e3){
			// Reports any uncaught failure, such as a bad cast or an exception from the plugin
			// call, with code 0.
			getInstance().printErrorConsole(0, "detect data failed : %s",e3.toString());
		}
	}
	/**
	 * Copies nine fields from package-info.json into packageInfo. Each field has its own try
	 * block, so a missing field throws on asText and is reported under its own code, from 1007 to
	 * 1015; the method stops at the first one. If root is null, the first block fails with 1007.
	 */
	public void getDataFromPackageJson(){
		try{
			packageInfo.setSpecVersion(root.get("specVersion").asText());
		}catch(Exception e0){
			getInstance().printErrorConsole(1007,"cann't find specVersion in package-info.json ");
			return;
		}
		try{
			packageInfo.setVersion(root.get("version").asText());
		}catch(Exception e1){
			getInstance().printErrorConsole(1008,"cann't find version in package-info.json ");
			return;
		}
		try{
			packageInfo.setManufacturerName(root.get("manufacturerName").asText());
		}catch(Exception e2){
			getInstance().printErrorConsole(1009,"cann't find manufacturerName in package-info.json ");
			return;
		}
		try{
			packageInfo.setPackageType(root.get("packageType").asText());
		}catch(Exception e3){
			getInstance().printErrorConsole(1010,"cann't find packageType in package-info.json ");
			return;
		}
		try{
			// fileName, bundleName and bundleVersion come only from the first element of the
			// "bundles" array.
			packageInfo.setFileName(root.get("bundles").get(0).get("fileName").asText());
		}catch(Exception e4){
			getInstance().printErrorConsole(1011,"cann't find fileName in package-info.json ");
			return;
		}
		try{
			packageInfo.setBundleName(root.get("bundles").get(0).get("bundleName").asText());
		}catch(Exception e5){
			getInstance().printErrorConsole(1012,"cann't find bundleName in package-info.json ");
			return;
		}
		try{
			packageInfo.setDeviceType(root.get("deviceType").asText());
		}catch(Exception e6){
			getInstance().printErrorConsole(1013,"cann't find deviceType in package-info.json ");
			return;
		}
		try{
			packageInfo.setModel(root.get("model").asText());
		}catch(Exception e7){
			getInstance().printErrorConsole(1014,"cann't find model in package-info.json ");
			return;
		}
		try{
			packageInfo.setBundleVersion(root.get("bundles").get(0).get("bundleVersion").asText());
		}catch(Exception e8){
			getInstance().printErrorConsole(1015,"cann't find bundleVersion in package-info.json ");
			return;
		}
		
		// Reached only after all nine fields are read.
		bInit_pack = true;
	}

	/**
	 * Copies the profile's identity fields and the list of its service ids into deviceCapability.
	 * Everything is in one try block, so any missing field is reported only as 1003 with the
	 * exception message, and the setters that already ran keep their values.
	 */
	public void getDataFromProfileJson(){
		try{
			deviceCapability.setDeviceType(rootProfile.get("deviceType").asText());
			deviceCapability.setManufacturerId(rootProfile.get("manufacturerId").asText());
			deviceCapability.setManufacturerName(rootProfile.get("manufacturerName").asText());
			deviceCapability.setModel(rootProfile.get("model").asText());
			deviceCapability.setProtocolType(rootProfile.get("protocolType").asText());
			JsonNode serviceJson = rootProfile.get("serviceTypeCapabilities");
			List<String> list = new ArrayList<String>();
			// Walks array indices until has(i) is false, so an empty or absent-index array yields
			// an empty list and the flag is still set.
			for(int i=0;serviceJson.has(i);i++){
				list.add(serviceJson.get(i).get("serviceId").asText());
			}
			deviceCapability.setServiceIdList(list);
			bInit_prof = true;
			getInstance().printInfoConsole("read profile complete!");
		}catch(Exception e2){
			getInstance().printErrorConsole(1003,"check your profile fields%s",e2.getMessage());
		}
	}
	private void readPackageInfoJson() throws IOException{
		getInstance().printInfoConsole("--- begin read package-info.json ----");
		BufferedReader br = null;
		try {
			// Paths are relative to the working directory and use "/" separators. Lines are
			// joined without newlines before parsing.
			br = new BufferedReader(new FileReader("tmp_package"+"/"+"package-info.json"));
			String data = "";
			String s = "";
			while((data = br.readLine()) != null){
				s = s + data;
			}	
			// The parsed tree is kept in root; no field is read here, so missing fields only show
			// up in getDataFromPackageJson.
			this.root = JsonUtil.convertJsonStringToNode(s);
			getInstance().printInfoConsole("read package-info.json complete!");
		} catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1005,"package-info.json is not exits! Check it's path");
			return;
		}catch(Exception e1){
			getInstance().printErrorConsole(1006,"read package-info failed%s",e1.getMessage());
			return;
		}finally{
			if (br != null) {
				br.close();
			}
		}
	}
	
	/**
	 * Reads the plugin's MANIFEST.MF line by line from the directory init unpacks the jar into. A
	 * missing file is reported as 1018, and any other failure as 1019.
	 */
	private void readManifest() throws IOException{
		getInstance().printInfoConsole("--- begin read MANIFEST.MF ----");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("tmp_plug"+"/"+"META-INF"+"/"+"MANIFEST.MF"));
			String data = "";
			//所有Bundle-Name/Bundle-Version/Bundle-SymbolicName/均封装在持有者中
			while((data = br.readLine()) != null){
				// Each header is found by its exact prefix, and the value starts two characters
				// after it to skip the colon and space. For example, "Bundle-Name: demo" gives
				// "demo". "Bundle-SymbolicName" does not start with "Bundle-Name", so the two
				// never match each other, and a repeated header overwrites the earlier value.
				if(data.length()>11 && data.subSequence(0, 11).equals("Bundle-Name")){
					manifest.setName(data.substring(13));
					continue;
				}
				if(data.length()>14 && data.subSequence(0, 14).equals("Bundle-Version")){
					manifest.setVersion(data.substring(16));
					continue;
				}
				if(data.length()>19 && data.subSequence(0, 19).equals("Bundle-SymbolicName")){
					manifest.setSymbolicName(data.substring(21));
				}
			}
			// All three headers must have been found for the flag to be set; otherwise code 1017
			// is logged.
			if((manifest.getName() != null) && (manifest.getVersion() != null) && (manifest.getSymbolicName() != null)){
				bInit_mf = true;
				getInstance().printInfoConsole("read init.json complete!");
				return;
			}
			getInstance().printErrorConsole(1017,"can't find Bundle-Name/Bundle-Version/Bundle-SymbolicName in MANIFEST.MF");
		} catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1018,"MANIFEST.MF is not exits! Check it's path");
		}catch(Exception e1){
			getInstance().printErrorConsole(1019,"read MANIFEST.MF failed%s",e1.getMessage());
		}finally{
			if (br != null) {
				br.close();
			}
		}
	}

	
	/**
	 * Takes the class and interface attribute values from the one XML file under tmp_plug/OSGI-INF
	 * and stores them on implement.
	 */
	private void readXML() throws IOException{
		getInstance().printInfoConsole("--- begin read OSGI-INF\\**.XML ----");
		BufferedReader br = null;
		File file = null;
    	File[] tempFile = null; 
		try {
			file = new File("tmp_plug"+"/"+"OSGI-INF");
			// listFiles returns null when the directory does not exist; the resulting exception is
			// reported by the catch as 1013.
			tempFile = file.listFiles(); 
			// Exactly one entry is allowed, and it must end in "xml"; a second file of any kind
			// fails with 1020.
			if(tempFile.length != 1 || (!tempFile[0].getName().endsWith("xml"))){
				getInstance().printErrorConsole(1020,"The **.xml under OSGI-INF is not only 1. /check it's OSGI-INF\\**.xml");
				return;
			}
			br = new BufferedReader(new FileReader(tempFile[0]));
			String data = "";
			String xml = "";
			while((data = br.readLine()) != null){
				xml += data;
			}
			String xml_trim = xml.trim();
			// Uses the first occurrence of each attribute in the joined text. Each value is taken
			// as the text between the next pair of double quotes: class="a.B" sets i_start at the
			// opening quote and i_end at the closing one, giving a.B. For interface, j_start
			// already points past the opening quote.
			int i = xml_trim.indexOf("class=");
			int j = xml_trim.indexOf("interface=");
			int i_start = xml_trim.indexOf("\"", i);
			int i_end = xml_trim.indexOf("\"", i_start + 1);
			int j_start = xml_trim.indexOf("\"", j) + 1;
			int j_end = xml_trim.indexOf("\"", j_start + 1);
			implement.setClassName(xml_trim.substring(i_start + 1, i_end));
			implement.setInterfaceName(xml_trim.substring(j_start, j_end));
			if((implement.getClassName() != null) && (implement.getInterfaceName() != null)){
				bInit_xml = true;
				getInstance().printInfoConsole("read **.xml under OSGI-INF complete!");
				return;
			}
			getInstance().printErrorConsole(1021,"can't find class/interface in **.xml under OSGI-INF");
			return;
		} catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1005,"**.xml under OSGI-INF is not exits! Check it's path");
		}catch(Exception e1){
			getInstance().printErrorConsole(1013,"read **.xml under OSGI-INF failed%s",e1.getMessage());	
		}finally{
			if (br != null) {
				br.close();
			}
		}
	}
	
	
	/**
	 * Reads devicetype-capability.json from the working directory and keeps only devices[0] in
	 * rootProfile. A missing file is reported as 1001; bad JSON or a missing "devices" array is
	 * reported as 1002.
	 */
	private void readProfileJson() throws IOException{
		getInstance().printInfoConsole("--- begin read devicetype-capability.json ----");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("devicetype-capability.json"));
			String data = "";
			String s = "";
			while((data = br.readLine()) != null){
				s = s + data;
			}	
			rootProfile = JsonUtil.convertJsonStringToNode(s);				
			rootProfile = rootProfile.get("devices").get(0);
			getInstance().printInfoConsole("read devicetype-capability.json complete!");
		} catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1001,"devicetype-capability.json is not exits!");
			return;
		}
		catch(Exception e1){
			getInstance().printErrorConsole(1002,"devicetype-capability.json is not json format!%s",e1.getMessage());
			return;
		}finally{
			if (br != null) {
				br.close();
			}
		}
	}

	/**
	 * Builds and shows the window first, so that the messages from loading appear in the console,
	 * then loads and checks the package. The order is fixed: the profile, the zip,
	 * package-info.json, the jar (whose name comes from package-info), the manifest, the XML, and
	 * finally the cross-check.
	 */
	public static void init()
	{
		getInstance().setDefaultCloseOperation(EXIT_ON_CLOSE);
		getInstance().addComponents(getInstance().getContentPane());
		getInstance().pack();
		getInstance().setVisible(true);
		
		try{
			// The read methods log their own failures and return normally, so loading continues
			// after a failed step; the four flags record which steps succeeded.
			getInstance().readProfileJson();
			getInstance().getDataFromProfileJson();
			UnzipAndUnjar.unzipFile("package.zip","tmp_package");
			getInstance().readPackageInfoJson();
			getInstance().getDataFromPackageJson();

			// A null file name means package-info.json gave no file name, so there is no jar to
			// unpack and the remaining steps are skipped.
			String jarStr = packageInfo.getFileName();
			if(jarStr == null)
				return;
			UnzipAndUnjar.unJar("tmp_package/preload/"+jarStr, "tmp_plug");
			getInstance().readManifest();
			getInstance().readXML();
			// check runs whatever the flags say; a null field it compares throws, and the
			// exception lands in the catch below as "init failed".
			getInstance().check();
		}catch(Exception e){
			getInstance().printErrorConsole(0, "--- init failed! ---");
		}
		
	}
	
	/**
	 * Compares package-info.json with the profile and the manifest, logging codes 1022 to 1029 for
	 * each mismatch. Mismatches are only logged: no flag is cleared, so detection stays enabled.
	 */
	private void check() {
		if(!packageInfo.getModel().equals(deviceCapability.getModel()))
		{
			getInstance().printErrorConsole(1022, "check model in package-info and devicetype-capability.json");
		}
		if(!packageInfo.getDeviceType().equals(deviceCapability.getDeviceType()))
		{
			getInstance().printErrorConsole(1023, "check deviceType in package-info and devicetype-capability.json");
		}
		if(!packageInfo.getManufacturerName().equals(deviceCapability.getManufacturerName()))
		{
			getInstance().printErrorConsole(1024, "check manufacturerName in package-info and devicetype-capability.json");
		}
		// The package type must be exactly "CIGPlugin", compared case-sensitively.
		if(!packageInfo.getPackageType().equals("CIGPlugin"))
		{
			getInstance().printErrorConsole(1025, "packageType should be \"CIGPlugin\" in package-info");
		}
		if(!packageInfo.getBundleName().equals(manifest.getName()))
		{
			getInstance().printErrorConsole(1026, "The bundleName in package-info should be same as in MANEFEST");
		}	
		if(!packageInfo.getBundleVersion().equals(manifest.getVersion()))
		{
			getInstance().printErrorConsole(1027, "The bundleVersion in package-info should be same as in MANEFEST");
		}
		// The file name must be name-version.jar built from the manifest; for example, name "demo"
		// and version "2" require "demo-2.jar".
		if(!packageInfo.getFileName().equals(manifest.getName()+"-"+manifest.getVersion()+".jar"))
		{
			getInstance().printErrorConsole(1028, "The fileName in package-info should be kept consistent with MANEFEST");
		}
		// The symbolic name must equal the manifest's Bundle-Name, not the bundleName from
		// package-info.json.
		if(!(manifest.getSymbolicName().equals(manifest.getName())))
		{
			getInstance().printErrorConsole(1029, "The bundleName and SymbolicName should be the same in MANEFEST");
		}	
	}

	public static void main(String[] args)
	{
		try {
            // A look-and-feel that fails to load only prints a stack trace; startup continues with
            // the default.
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
		 
		// Turns off the bold default fonts of the Metal look and feel.
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		
		// init creates and shows Swing components, so it is queued on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				init();
			}
		});
	}

}
