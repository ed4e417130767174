/*
 * Builds a Visio 2003 XML stencil document as one string from a map that holds a list of stencil
 * beans and a list of error codes. The static create method passes a line separator to the new
 * instance through the shared static nl field, which the NL field initializer reads during
 * construction. generate writes a fixed document header whose document-level property carries the
 * error codes, then one Master element per bean, then the closing tags. The TEXT_ constants and
 * the inline literals hold the fixed markup, and bean values are spliced in between them.
 */
package com.zenmefen.bpmn.visio.stencil.templates;

import com.zenmefen.bpmn.visio.stencil.bean.VisioStencilBean;

import java.util.List;
import java.util.Map;

public class JetAveaBpmnVisioStencil
{
  /**
   * Holds a value only while create is running, so the NL initializer of the instance being built
   * can read it; it is null at all other times.
   */
  protected static String nl;

  /**
   * Create an instance of the generator.
   */
  public static synchronized JetAveaBpmnVisioStencil create(String lineSeparator)
  {
    // The separator must be stored before the constructor runs, because field initializers such as
    // NL read nl during construction. The method is synchronized so two callers cannot overwrite
    // each other's value in between.
    nl = lineSeparator;
    JetAveaBpmnVisioStencil result = new JetAveaBpmnVisioStencil();
    // Resetting to null makes any instance built later with new, not through create, fall back to
    // the system line separator.
    nl = null;
    return result;
  }


  /**
   * Evaluated once per instance at construction. For example, create("\n") gives NL "\n", while a
   * plain new JetAveaBpmnVisioStencil() gives the value of the line.separator system property.
   */
  protected final String NL = nl == null ? (System.getProperties().getProperty("line.separator"))
      : nl;
  /**
   * Opens the document, declares font ID 4 and the two style sheets, and leaves the
   * DocumentSheet's Prop ID 2 Value element open for generate to fill with the first error code.
   */
  protected final String TEXT_1 = "<?xml version='1.0' encoding='utf-8' ?>" + NL + "<VisioDocument xmlns='http://schemas.microsoft.com/visio/2003/core'>" + NL + "<FaceNames><FaceName ID='4' Name='Arial'/></FaceNames>" + NL + "<StyleSheets><StyleSheet ID='0' NameU='No Style' Name='No Style'/><StyleSheet ID='3' NameU='Normal' Name='Normal' LineStyle='0' FillStyle='0' TextStyle='0'/></StyleSheets>" + NL + "<DocumentSheet LineStyle='0' FillStyle='0' TextStyle='0'><Prop ID='2'><Value Unit='STR'>";
  /**
   * Closes the Format of the error-code property and the DocumentSheet, then opens Masters. Every
   * bean's Master is appended after this point.
   */
  protected final String TEXT_4 = "</Format><SortKey F='No Formula'/><Type>1</Type><Invisible F='No Formula'>0</Invisible><Verify F='No Formula'>0</Verify><LangID>3081</LangID><Calendar F='No Formula'>0</Calendar></Prop></DocumentSheet>" + NL + "<Masters>" + NL;
  /**
   * Start of each Master tag. The bean's id is appended directly after the opening quote.
   */
  protected final String TEXT_5 = "<Master ID='";
  /**
   * Closes the text field, text, shape, shape list and Master that each loop pass opened.
   */
  protected final String TEXT_18 = "</fld></Text></Shape></Shapes></Master>" + NL;
  protected final String TEXT_19 = "</Masters>" + NL + "</VisioDocument>" + NL;

  /**
   * The argument must be a Map, or the cast throws ClassCastException. Either key may be absent: a
   * null list is treated like an empty one. The returned string is the complete document.
   */
  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();

    Map map = (Map)argument;
    List controlList = (List)map.get("stencilBeanList");
    List errorCodeList = (List)map.get("errorCodeList");

    stringBuffer.append(TEXT_1);
    // The Value element gets only the first error code. An empty or null list leaves the Value
    // empty.
    if (errorCodeList != null && errorCodeList.size() > 0)
    {
      stringBuffer.append(errorCodeList.get(0).toString());
    }
    stringBuffer.append("</Value><Prompt F='No Formula'/><Label>Bpmn Const (Error Type)</Label><Format>");
    // The Format element gets every code joined by ";". For example, ["E1","E2","E3"] gives Value
    // E1 and Format E1;E2;E3.
    if (errorCodeList != null)
    {
      for (int indexErrorCodes = 0; indexErrorCodes < errorCodeList.size(); indexErrorCodes++)
      {
        stringBuffer.append(errorCodeList.get(indexErrorCodes).toString());
        // Skipping the separator after the last element avoids a trailing ";". A single code
        // yields just that code.
        if (indexErrorCodes < errorCodeList.size() - 1)
          stringBuffer.append(";");
      }
    }
    stringBuffer.append(TEXT_4);
    // With a null bean list the Masters element is written empty but still closed, so the document
    // stays well formed.
    if (controlList != null)
    {
      for (int indexControls = 0; indexControls < controlList.size(); indexControls++)
      {

        // Every element must be a VisioStencilBean, otherwise the cast throws ClassCastException
        // partway through and no string is returned.
        VisioStencilBean bean = (VisioStencilBean)controlList.get(indexControls);

        stringBuffer.append(TEXT_5);
        stringBuffer.append(bean.getId());
        stringBuffer.append("' NameU='");
        // The bean name is used for both the universal name and the local name of the master.
        stringBuffer.append(bean.getName());
        stringBuffer.append("' Name='");
        stringBuffer.append(bean.getName());
        // The bean's unique id is spliced into the middle of a fixed GUID pattern. Masters
        // therefore differ only in that group, so beans need distinct unique ids to get distinct
        // UniqueIDs.
        stringBuffer.append("' Prompt='' IconSize='1' AlignName='2' MatchByName='1' IconUpdate='0' UniqueID='{0058FC84-000B-");
        stringBuffer.append(bean.getUniqueId());
        // Fixed page sheet and a single shape with ID 5: a green-filled rectangle of fixed size
        // with text editing locked. The literal ends by opening custom property ID 1, whose Value
        // receives the bean name.
        stringBuffer.append("-8E40-00608CF305B2}' PatternFlags='0' Hidden='0'><PageSheet LineStyle='0' FillStyle='0' TextStyle='0'><PageProps><PageWidth>8.26771653543307</PageWidth><PageHeight>11.69291338582677</PageHeight><ShdwOffsetX>0.1181102362204724</ShdwOffsetX><ShdwOffsetY>-0.1181102362204724</ShdwOffsetY><PageScale Unit='MM'>0.03937007874015748</PageScale><DrawingScale Unit='MM'>0.03937007874015748</DrawingScale><DrawingSizeType>0</DrawingSizeType><DrawingScaleType>0</DrawingScaleType><InhibitSnap>0</InhibitSnap><UIVisibility F='No Formula'>0</UIVisibility><ShdwType F='No Formula'>0</ShdwType><ShdwObliqueAngle>0</ShdwObliqueAngle><ShdwScaleFactor>1</ShdwScaleFactor></PageProps><PrintProps><PageLeftMargin F='Inh'>0.25</PageLeftMargin><PageRightMargin F='Inh'>0.25</PageRightMargin><PageTopMargin F='Inh'>0.25</PageTopMargin><PageBottomMargin F='Inh'>0.25</PageBottomMargin><ScaleX>1</ScaleX><ScaleY>1</ScaleY><PagesX F='Inh'>1</PagesX><PagesY F='Inh'>1</PagesY><CenterX F='Inh'>0</CenterX><CenterY F='Inh'>0</CenterY><OnPage F='Inh'>0</OnPage><PrintGrid F='Inh'>0</PrintGrid><PrintPageOrientation F='Inh'>1</PrintPageOrientation><PaperKind F='Inh'>1</PaperKind><PaperSource F='Inh'>7</PaperSource></PrintProps><Misc><NoObjHandles F='Inh'>0</NoObjHandles><NonPrinting F='Inh'>0</NonPrinting><NoCtlHandles F='Inh'>0</NoCtlHandles><NoAlignBox F='Inh'>0</NoAlignBox><UpdateAlignBox F='Inh'>0</UpdateAlignBox><HideText F='Inh'>0</HideText><DynFeedback F='Inh'>0</DynFeedback><GlueType F='Inh'>0</GlueType><WalkPreference F='Inh'>0</WalkPreference><BegTrigger F='No Formula'>0</BegTrigger><EndTrigger F='No Formula'>0</EndTrigger><ObjType F='Inh'>0</ObjType><Comment F='Inh'/><IsDropSource F='Inh'>0</IsDropSource><NoLiveDynamics F='Inh'>0</NoLiveDynamics><LocalizeMerge F='Inh'>0</LocalizeMerge><Calendar F='Inh'>0</Calendar><LangID>1060</LangID><ShapeKeywords F='Inh'/><DropOnPageScale F='Inh'>1</DropOnPageScale></Misc><Char IX='0'><Font F='Inh'>4</Font><Color F='Inh'>0</Color><Style F='Inh'>0</Style><Case F='Inh'>0</Case><Pos F='Inh'>0</Pos><FontScale F='Inh'>1</FontScale><Size F='Inh'>0.1666666666666667</Size><DblUnderline F='Inh'>0</DblUnderline><Overline F='Inh'>0</Overline><Strikethru F='Inh'>0</Strikethru><Highlight F='Inh'>0</Highlight><DoubleStrikethrough F='Inh'>0</DoubleStrikethrough><RTLText F='Inh'>0</RTLText><UseVertical F='Inh'>0</UseVertical><Letterspace F='Inh'>0</Letterspace><ColorTrans F='Inh'>0</ColorTrans><AsianFont F='Inh'>0</AsianFont><ComplexScriptFont F='Inh'>0</ComplexScriptFont><LocalizeFont F='Inh'>0</LocalizeFont><ComplexScriptSize F='Inh'>-1</ComplexScriptSize><LangID>1060</LangID></Char><Layer IX='0'><Name>A</Name><Color>255</Color><Status>0</Status><Visible>1</Visible><Print>1</Print><Active>0</Active><Lock>0</Lock><Snap>1</Snap><Glue>1</Glue><NameUniv>A</NameUniv><ColorTrans>0</ColorTrans></Layer></PageSheet><Shapes><Shape ID='5' Type='Shape' LineStyle='3' FillStyle='3' TextStyle='3'><XForm><PinX>3.74015748031496</PinX><PinY>7.675870285951096</PinY><Width>2.283464566929134</Width><Height>1.577393286365522</Height><LocPinX F='Width*0.5'>1.141732283464567</LocPinX><LocPinY F='Height*0.5'>0.788696643182761</LocPinY><Angle>0</Angle><FlipX>0</FlipX><FlipY>0</FlipY><ResizeMode>0</ResizeMode></XForm><Line><LineWeight F='Inh'>0.01</LineWeight><LineColor F='Inh'>0</LineColor><LinePattern F='Inh'>1</LinePattern><Rounding Unit='MM'>0.1968503937007874</Rounding><EndArrowSize F='Inh'>2</EndArrowSize><BeginArrow F='Inh'>0</BeginArrow><EndArrow F='Inh'>0</EndArrow><LineCap F='Inh'>0</LineCap><BeginArrowSize F='Inh'>2</BeginArrowSize><LineColorTrans F='Inh'>0</LineColorTrans></Line><Misc><NoObjHandles F='Inh'>0</NoObjHandles><NonPrinting F='Inh'>0</NonPrinting><NoCtlHandles F='Inh'>0</NoCtlHandles><NoAlignBox F='Inh'>0</NoAlignBox><UpdateAlignBox F='Inh'>0</UpdateAlignBox><HideText F='Inh'>0</HideText><DynFeedback F='Inh'>0</DynFeedback><GlueType F='Inh'>0</GlueType><WalkPreference F='Inh'>0</WalkPreference><BegTrigger F='No Formula'>0</BegTrigger><EndTrigger F='No Formula'>0</EndTrigger><ObjType F='Inh'>0</ObjType><Comment F='Inh'/><IsDropSource F='Inh'>0</IsDropSource><NoLiveDynamics F='Inh'>0</NoLiveDynamics><LocalizeMerge F='Inh'>0</LocalizeMerge><Calendar F='Inh'>0</Calendar><LangID>1060</LangID><ShapeKeywords F='Inh'/><DropOnPageScale F='Inh'>1</DropOnPageScale></Misc><Fill><FillForegnd>#ccffcc</FillForegnd><FillBkgnd F='Inh'>0</FillBkgnd><FillPattern F='Inh'>1</FillPattern><ShdwForegnd F='Inh'>0</ShdwForegnd><ShdwBkgnd F='Inh'>1</ShdwBkgnd><ShdwPattern F='Inh'>0</ShdwPattern><FillForegndTrans F='Inh'>0</FillForegndTrans><FillBkgndTrans F='Inh'>0</FillBkgndTrans><ShdwForegndTrans F='Inh'>0</ShdwForegndTrans><ShdwBkgndTrans F='Inh'>0</ShdwBkgndTrans><ShapeShdwType F='Inh'>0</ShapeShdwType><ShapeShdwOffsetX F='Inh'>0</ShapeShdwOffsetX><ShapeShdwOffsetY F='Inh'>0</ShapeShdwOffsetY><ShapeShdwObliqueAngle F='Inh'>0</ShapeShdwObliqueAngle><ShapeShdwScaleFactor F='Inh'>1</ShapeShdwScaleFactor></Fill><LayerMem><LayerMember V='null'/></LayerMem><Event><TheData F='No Formula'>0</TheData><TheText F='No Formula'>0</TheText><EventDblClick F='DEFAULTEVENT()'>0</EventDblClick><EventXFMod F='No Formula'>0</EventXFMod><EventDrop F='No Formula'>0</EventDrop></Event><Protection><LockWidth>0</LockWidth><LockHeight>0</LockHeight><LockMoveX>0</LockMoveX><LockMoveY>0</LockMoveY><LockAspect>0</LockAspect><LockDelete>0</LockDelete><LockBegin>0</LockBegin><LockEnd>0</LockEnd><LockRotate>0</LockRotate><LockCrop F='Inh'>0</LockCrop><LockVtxEdit F='Inh'>0</LockVtxEdit><LockTextEdit>1</LockTextEdit><LockFormat>0</LockFormat><LockGroup F='Inh'>0</LockGroup><LockCalcWH F='Inh'>0</LockCalcWH><LockSelect>0</LockSelect><LockCustProp F='Inh'>0</LockCustProp></Protection><TextBlock><LeftMargin Unit='PT'>0.05555555555555555</LeftMargin><RightMargin Unit='PT'>0.05555555555555555</RightMargin><TopMargin Unit='PT'>0.05555555555555555</TopMargin><BottomMargin Unit='PT'>0.05555555555555555</BottomMargin><VerticalAlign>1</VerticalAlign><TextBkgnd>0</TextBkgnd><DefaultTabStop>0.5</DefaultTabStop><TextDirection>0</TextDirection><TextBkgndTrans>0</TextBkgndTrans></TextBlock><Prop ID='1'><Value Unit='STR'>");
        stringBuffer.append(bean.getName());
        // Closes the Control Name property and opens property ID 3, labelled Core Control Type.
        stringBuffer.append("</Value><Prompt F='No Formula'/><Label>Control Name</Label><Format F='No Formula'/><SortKey F='No Formula'/><Type>0</Type><Invisible F='No Formula'>0</Invisible><Verify F='No Formula'>0</Verify><LangID>1055</LangID><Calendar F='No Formula'>0</Calendar></Prop><Prop ID='3'><Value Unit='STR'>");
        stringBuffer.append(bean.getFullyQualifiedClassName());
        stringBuffer.append("</Value><Prompt F='No Formula'/><Label>Core Control Type</Label><Format>");
        // The class name is written both as the value and as the format list (Type 1) of property
        // 3.
        stringBuffer.append(bean.getFullyQualifiedClassName());
        stringBuffer.append("</Format><SortKey F='No Formula'/><Type>1</Type><Invisible F='No Formula'>0</Invisible><Verify F='No Formula'>0</Verify><LangID>3081</LangID><Calendar F='No Formula'>0</Calendar></Prop><Prop ID='4'>");
        // The method list follows the same pattern as the error codes: its first entry becomes the
        // Value and all entries joined by ";" become the Format.
        List methods = bean.getClassMethods();
        stringBuffer.append("<Value Unit='STR'>");
        // A null or empty method list leaves the Value empty.
        if (methods != null && methods.size() > 0)
        {
          stringBuffer.append(methods.get(0).toString());
        }
        stringBuffer.append("</Value><Prompt F='No Formula'/><Label>Method Declaration</Label><Format>");
        if (methods != null)
        {
          // For example, methods ["run()","stop()"] give Value run() and Format run();stop().
          for (int indexMethods = 0; indexMethods < methods.size(); indexMethods++)
          {
            stringBuffer.append(methods.get(indexMethods).toString());
            if (indexMethods < methods.size() - 1)
              stringBuffer.append(";");
          }
        }
        // Writes an empty Documentation property (ID 5). It then opens a text field whose formula
        // Prop.Row_1 ties the field to the Control Name property, and the bean name is written as
        // its current value.
        stringBuffer.append("</Format><SortKey F='No Formula'/><Type>1</Type><Invisible F='No Formula'>0</Invisible><Verify F='No Formula'>0</Verify><LangID>3081</LangID><Calendar F='No Formula'>0</Calendar></Prop><Prop ID='5'><Value F='No Formula'></Value><Prompt F='No Formula'/><Label>Documentation</Label><Format F='No Formula'/><SortKey F='No Formula'/><Type>0</Type><Invisible F='No Formula'>0</Invisible><Verify F='No Formula'>0</Verify><LangID>1055</LangID><Calendar F='No Formula'>0</Calendar></Prop><Field IX='0'><Value Unit='STR' F='Prop.Row_1'>");
        stringBuffer.append(bean.getName());
        // Fixed character, paragraph and rectangle geometry settings. The geometry coordinates
        // repeat the shape's width and height, and the text block opens a fld element.
        stringBuffer.append("</Value><EditMode>0</EditMode><Format Unit='STR' F='FIELDPICTURE(0)'>esc(0)</Format><Type>0</Type><UICat>0</UICat><UICod>255</UICod><UIFmt>0</UIFmt><Calendar F='No Formula'>0</Calendar><ObjectKind F='No Formula'>0</ObjectKind></Field><Char IX='0'><Font>4</Font><Color>0</Color><Style>0</Style><Case>0</Case><Pos>0</Pos><FontScale>1</FontScale><Size>0.1666666666666667</Size><DblUnderline>0</DblUnderline><Overline>0</Overline><Strikethru>0</Strikethru><Highlight>0</Highlight><DoubleStrikethrough>0</DoubleStrikethrough><RTLText>0</RTLText><UseVertical>0</UseVertical><Letterspace>0</Letterspace><ColorTrans>0</ColorTrans><AsianFont>0</AsianFont><ComplexScriptFont>0</ComplexScriptFont><LocalizeFont>0</LocalizeFont><ComplexScriptSize>-1</ComplexScriptSize><LangID>1060</LangID></Char><Para IX='0'><IndFirst>0</IndFirst><IndLeft>0</IndLeft><IndRight>0</IndRight><SpLine>-1.2</SpLine><SpBefore>0</SpBefore><SpAfter>0</SpAfter><HorzAlign>1</HorzAlign><Bullet>0</Bullet><BulletStr V='null'/><BulletFont>0</BulletFont><LocalizeBulletFont>0</LocalizeBulletFont><BulletFontSize>-1</BulletFontSize><TextPosAfterBullet>0</TextPosAfterBullet><Flags>0</Flags></Para><Tabs IX='0'/><Geom IX='0'><NoFill>0</NoFill><NoLine>0</NoLine><NoShow>0</NoShow><NoSnap>0</NoSnap><MoveTo IX='1'><X F='Width*0'>0</X><Y F='Height*0'>0</Y></MoveTo><LineTo IX='2'><X F='Width*1'>2.283464566929134</X><Y F='Height*0'>0</Y></LineTo><LineTo IX='3'><X F='Width*1'>2.283464566929134</X><Y F='Height*1'>1.577393286365522</Y></LineTo><LineTo IX='4'><X F='Width*0'>0</X><Y F='Height*1'>1.577393286365522</Y></LineTo><LineTo IX='5'><X F='Geometry1.X1'>0</X><Y F='Geometry1.Y1'>0</Y></LineTo></Geom><Text><cp IX='0'/><pp IX='0'/><tp IX='0'/><fld IX='0'>");
        // The name is written again as the literal field text, so the shape shows it as stored.
        stringBuffer.append(bean.getName());
        stringBuffer.append(TEXT_18);
      }
    }
    // Always appended, even when both lists are null, so the output always ends with closed
    // Masters and VisioDocument elements.
    stringBuffer.append(TEXT_19);
    return stringBuffer.toString();
  }
}
