/*
 * Drives the scrolling-text applet OCVscroll as a host page would, then checks what it draws, when
 * it pauses and wraps, how it checks its notice and host, and how mouse moves, clicks and drags
 * change the highlight, status line, opened documents and scroll position. Each test builds the
 * applet with make, which answers parameter, base-URL and context calls through one proxy and
 * records showStatus and showDocument calls in the status and shown lists. Tests call the applet's
 * fields and handlers directly, so ScrollIt and the mouse events run under the test's control. The
 * key helper ocjwkey and the fprotatx image filter are checked with small inputs, and every Frame
 * made is disposed after each test.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

public class OCVscrollTest
{
    /**
     * The notice the applet accepts for PAGE; make puts it in by default, so tests pass a Notice
     * only to exercise the checks.
     */
    static final String NOTICE="Smooth Scroll Up II, (c) 1997, Examplesoft, Registered";
    /**
     * Document base of every test applet; this file URL passes the host check, and relative link
     * targets are resolved against it.
     */
    static final String PAGE="file:/tmp/site/index.html";
    /**
     * Every showStatus text in call order; tests read the last entry.
     */
    List<String> status=new ArrayList<String>();
    /**
     * Each showDocument call as its URL and target joined by one space, in call order.
     */
    List<String> shown=new ArrayList<String>();
    List<Frame> frames=new ArrayList<Frame>();

    /**
     * Runs after each test, so no Frame peer made by make outlives its test.
     */
    @After
    public void dispose()
    {
        for(Frame f:frames)
            f.dispose();
    }

    // Creates the applet as its host does: a stub and context hand in the parameters and the
    // document base, and the applet sits in a 200x100 box of a displayable Frame.
    OCVscroll make(String page,String... kv) throws Exception
    {
        // Notice goes in before the pairs so a pair can replace it, even with null, which
        // getParameter then returns as absent.
        Map<String,String> p=new HashMap<String,String>();
        p.put("Notice",NOTICE);
        // kv holds name, value, name, value; an odd count would throw on kv[i+1].
        for(int i=0;i<kv.length;i+=2)
            p.put(kv[i],kv[i+1]);
        URL doc=new URL(page);
        // One proxy serves as both stub and context: getAppletContext hands back the proxy itself,
        // so status and document calls reach this same handler.
        Object host=Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{AppletStub.class,AppletContext.class},(o,m,a)->{
                String n=m.getName();
                if(n.equals("getParameter"))
                    return p.get(a[0]);
                // Both getDocumentBase and getCodeBase answer with the page URL.
                if(n.startsWith("get") && n.endsWith("Base"))
                    return doc;
                if(n.equals("getAppletContext"))
                    return o;
                if(n.equals("showStatus"))
                    status.add((String)a[0]);
                if(n.equals("showDocument"))
                    shown.add(a[0]+" "+a[1]);
                return n.equals("isActive") ? Boolean.TRUE : null;
            });
        OCVscroll a=new OCVscroll();
        a.setStub((AppletStub)host);
        Frame f=new Frame();
        frames.add(f);
        f.setLayout(null);
        f.add(a);
        a.setBounds(0,0,200,100);
        // addNotify makes the Frame displayable without showing it, which createImage and font
        // metrics in init rely on.
        f.addNotify();
        // Only init runs here, so no animator thread moves scroll_y unless a test calls start.
        a.init();
        return a;
    }

    /**
     * grabPixels blocks until the w by h area is copied into px as default-model ARGB values, row
     * by row with scan width w.
     */
    static int[] pixels(Image img,int w,int h) throws InterruptedException
    {
        int[] px=new int[w*h];
        new PixelGrabber(img,0,0,w,h,px,0,w).grabPixels();
        return px;
    }

    // Counts the pixels of one colour in rows top..bottom-1 of the offscreen image, and gives
    // their leftmost and rightmost x.
    static int[] find(OCVscroll a,int rgb,int top,int bottom) throws InterruptedException
    {
        int[] px=pixels(a.off,200,a.i_h);
        // Starts as count 0, min 200 and max -1, so a colour not found gives {0,200,-1}.
        int[] r={0,200,-1};
        for(int y=top;y<bottom;y++)
            for(int x=0;x<200;x++)
                if((px[y*200+x]&0xffffff)==rgb)
                {
                    r[0]++;
                    r[1]=Math.min(r[1],x);
                    r[2]=Math.max(r[2],x);
                }
        return r;
    }

    @Test
    public void drawsEachDescriptionIntoTheOffscreenImage() throws Exception
    {
        OCVscroll a=make(PAGE,"bgcolor","#00ff00",
            "desc0","A description far too long to fit on one line of this small box",
            "textcolor0","255,0,0","desc1","Mid","centertext1","true","textcolor1","#0000ff");
        // Line height of the font used to tell wrapped lines apart.
        int lh=a.getFontMetrics(new Font("System",Font.PLAIN,14)).getHeight();
        // re_draw holds where each description starts in the image; a gap of at least two lines
        // shows desc0 wrapped.
        assertTrue(a.re_draw[1]-a.re_draw[0]>=2*lh);
        assertTrue(find(a,0xff0000,a.re_draw[0],a.re_draw[0]+lh)[0]>0);
        assertTrue(find(a,0xff0000,a.re_draw[0]+lh,a.re_draw[1])[0]>0);
        // Red as far left as x<10 shows that text without centertext starts at the left edge.
        assertTrue(find(a,0xff0000,0,a.re_draw[0]+lh)[1]<10);
        int[] mid=find(a,0x0000ff,a.re_draw[1],a.i_h);
        // Centred text has min+max near the 200-pixel width, e.g. 80 and 120; the tolerance of 4
        // allows for glyph edges.
        assertTrue(mid[0]>0 && Math.abs(mid[1]+mid[2]-200)<=4);
        // The bottom-right pixel shows bgcolor fills the space below the text.
        assertEquals(0x00ff00,pixels(a.off,200,a.i_h)[a.i_h*200-1]&0xffffff);
    }

    @Test
    public void pausesOnEachDescriptionAndRestartsAtTheBottom() throws Exception
    {
        OCVscroll a=make(PAGE,"desc0","One","delay0","300","desc1","Two","delay1","5000",
            "desc2","Three");
        // With description 0's line at the top of the box, ScrollIt pauses for delay0, 300 ms,
        // then moves cur_dline on to 1.
        a.scroll_y=-a.line_coords[0];
        long t=System.currentTimeMillis();
        a.ScrollIt(true);
        t=System.currentTimeMillis()-t;
        assertTrue(t>=300 && t<2000);
        assertEquals(1,a.cur_dline);
        // A click off any link while paused ends the pause early.
        a.scroll_y=-a.line_coords[1];
        // delay1 is 5000 ms, so the pause runs on a thread while the test waits for paused and
        // then clicks.
        Thread th=new Thread(()->a.ScrollIt(true));
        th.start();
        while(!a.paused && th.isAlive())
            Thread.sleep(10);
        a.mouseDown(null,0,0);
        // Ending within 2000 ms shows the click cut the 5000 ms pause short.
        th.join(2000);
        assertFalse(th.isAlive());
        a.mouseUp(null,0,0);
        assertEquals(2,a.cur_dline);
        assertFalse(a.break_pause);
        // desc2 has no delay, so ScrollIt returns at once and leaves cur_dline at 2.
        a.scroll_y=-a.line_coords[2];
        t=System.currentTimeMillis();
        a.ScrollIt(true);
        assertTrue(System.currentTimeMillis()-t<100);
        assertEquals(2,a.cur_dline);
        // At exactly -i_h scroll_y is kept; one pixel further it wraps to the box height, 100, and
        // cur_dline returns to 0.
        a.scroll_y=-a.i_h;
        a.ScrollIt(true);
        assertEquals(-a.i_h,a.scroll_y);
        a.scroll_y=-a.i_h-1;
        a.ScrollIt(true);
        assertEquals(100,a.scroll_y);
        assertEquals(0,a.cur_dline);
    }

    @Test
    public void checksTheNoticeAndThePageHost() throws Exception
    {
        String[][] cases={
            {null,PAGE,"Missing 'Notice' Tag"},
            {"Smooth Scroll Up, (c) 1997",PAGE,"Incorrect Copyright Notice in 'Notice' tag"},
            {NOTICE,"http://www.other.example/","Incorrect Base URL Registration"}};
        for(String[] c:cases)
        {
            // mouseEnter shows the failure in the status line, and tag stays false in each case.
            OCVscroll a=make(c[1],"Notice",c[0],"desc0","x");
            a.mouseEnter(null,0,0);
            assertFalse(a.tag);
            assertEquals(c[2],status.get(status.size()-1));
        }
        // Text after the notice still sets tag.
        assertTrue(make(PAGE,"Notice",NOTICE+" 4711","desc0","x").tag);
        // getKey gives the key's first word when the host has a www label, in any letter case and
        // among other labels, and "-1" for the bare host.
        assertEquals("Key",ocjwkey.getKey("Key 123",new URL("http://shop.www.licensed-site.example.net/a")));
        assertEquals("Key",ocjwkey.getKey("Key",new URL("https://WWW.Licensed-Site.Example/")));
        assertEquals("-1",ocjwkey.getKey("Key",new URL("http://licensed-site.example/")));
    }

    /**
     * desc1 and desc2 carry URLs and are links 0 and 1; textcolor is blue, hlcolor red; onsbtext
     * and offsbtext are the status texts while inside and on leaving; desc1 has its own target,
     * desc2 uses loadwhere and pauses 300 ms.
     */
    static final String[] LINKS={"textcolor","0,0,255","hlcolor","255,0,0","onsbtext","ON",
        "offsbtext","OFF","loadwhere","main","desc0","Plain","desc1","Link","desturl1","a/b.html",
        "loadwhere1","_blank","desc2","Other","desturl2","http://x.example/q","delay2","300",
        "desc3","End"};

    void hover(OCVscroll a,int link)
    {
        a.paused=true;
        a.mouseEnter(null,0,0);
        // link_cords holds three values per link; the middle of the first two, plus scroll_y, puts
        // the mouse inside that link in box coordinates.
        a.mouseMove(null,0,(a.link_cords[link*3]+a.link_cords[link*3+1])/2+a.scroll_y);
    }

    @Test
    public void highlightsTheLinkUnderTheMouse() throws Exception
    {
        OCVscroll a=make(PAGE,LINKS);
        a.scroll_y=0;
        // With scroll_y 0, image rows equal box rows, and desc2 is drawn from re_draw[2] down.
        int top=a.re_draw[2],bottom=a.i_h;
        hover(a,1);
        // hLine is a description index, so link 1 is description 2; its URL goes to the status
        // line and it turns red.
        assertEquals(2,a.hLine);
        assertEquals("http://x.example/q",status.get(status.size()-1));
        assertTrue(find(a,0xff0000,top,bottom)[0]>0);
        assertEquals(0,find(a,0xff0000,0,top)[0]);
        // Over desc0, which has no URL, the highlight clears and desc2 is drawn blue again.
        a.mouseMove(null,0,a.re_draw[0]+5);
        assertEquals(-1,a.hLine);
        assertEquals("ON",status.get(status.size()-1));
        assertEquals(0,find(a,0xff0000,0,a.i_h)[0]);
        assertTrue(find(a,0x0000ff,top,bottom)[0]>0);
        hover(a,1);
        a.mouseExit(null,0,0);
        assertEquals("OFF",status.get(status.size()-1));
        assertEquals(0,find(a,0xff0000,0,a.i_h)[0]);
    }

    @Test
    public void clickOpensTheLinkInItsFrame() throws Exception
    {
        OCVscroll a=make(PAGE,LINKS);
        a.scroll_y=0;
        hover(a,0);
        a.mouseDown(null,0,0);
        a.mouseUp(null,0,0);
        hover(a,1);
        a.mouseDown(null,0,0);
        a.mouseUp(null,0,0);
        a.mouseMove(null,0,a.re_draw[0]+5);
        a.mouseDown(null,0,0);
        a.mouseUp(null,0,0);
        // Link 0 resolves a/b.html against PAGE with its own _blank target; link 1 keeps its
        // absolute URL and takes main from loadwhere; the click on desc0 opens nothing.
        assertEquals(List.of("file:/tmp/site/a/b.html _blank","http://x.example/q main"),shown);
        // A click on a link while the scroll pauses on it leaves the pause to run out.
        OCVscroll b=make(PAGE,LINKS);
        b.scroll_y=-b.line_coords[2];
        b.cur_dline=2;
        Thread th=new Thread(()->b.ScrollIt(true));
        th.start();
        while(!b.paused && th.isAlive())
            Thread.sleep(10);
        hover(b,1);
        b.mouseDown(null,0,0);
        b.mouseUp(null,0,0);
        // The join has no limit and relies on the 300 ms pause ending by itself; cur_dline 3 shows
        // the click on the link did not break it.
        th.join();
        assertEquals(3,b.cur_dline);
    }

    @Test
    public void dragScrollsWithTheMouseAndOpensNoLink() throws Exception
    {
        OCVscroll a=make(PAGE,LINKS);
        a.scroll_y=0;
        hover(a,0);
        // my holds the y of the last mouse move, used as the drag origin.
        int y=a.my;
        // A move of one pixel is still a click.
        a.mouseDown(null,0,y);
        // scroll_y follows the mouse delta: from 0, a 1-pixel drag makes it 1.
        a.mouseDrag(null,0,y+1);
        assertEquals(1,a.scroll_y);
        a.mouseUp(null,0,y+1);
        // That 1-pixel drag still counted as a click, so link 0 opened once.
        assertEquals(1,shown.size());
        a.mouseDown(null,0,y+1);
        a.mouseDrag(null,0,y+31);
        assertEquals(31,a.scroll_y);
        assertEquals(-1,a.hLine);
        // Returning to the start after a 30-pixel drag and releasing opens nothing and clears
        // dragged.
        a.mouseDrag(null,0,y+1);
        a.mouseUp(null,0,y+1);
        assertEquals(1,shown.size());
        assertFalse(a.dragged);
        a.mouseDown(null,0,y+1);
        // Dragging clamps scroll_y between -i_h and the box height, 100.
        a.mouseDrag(null,0,y+1000);
        assertEquals(100,a.scroll_y);
        a.mouseDrag(null,0,y-5000);
        assertEquals(-a.i_h,a.scroll_y);
    }

    @Test
    public void convertsColoursAndFontStyles()
    {
        OCVscroll a=new OCVscroll();
        assertEquals(new Color(255,128,1),a.ConvertColor("#ff8001"));
        assertEquals(new Color(10,20,30),a.ConvertColor("10, 20,30"));
        // Components above 255 are held at 255, and a fourth component makes the value fall back
        // to black.
        assertEquals(new Color(255,10,255),a.ConvertColor("300,10,256"));
        assertEquals(Color.black,a.ConvertColor("1,2,3,4"));
        assertEquals(Font.BOLD,a.FontType("Bold"));
        assertEquals(Font.ITALIC,a.FontType("italic"));
        assertEquals(Font.BOLD|Font.ITALIC,a.FontType("BOLDITALIC"));
        // Style names match in any letter case; an unknown one gives PLAIN.
        assertEquals(Font.PLAIN,a.FontType("oblique"));
    }

    @Test
    public void padsAScreenGroupToAFullBox() throws Exception
    {
        // Without size pauses, re_draw[2] is the height of desc0 and desc1 stacked.
        int group=make(PAGE,"desc0","A","desc1","B","desc2","C").re_draw[2];
        // With sizepause marks on A and B, C starts at 101 in the 100-pixel box; extrasize1 adds
        // one more unpadded group height.
        assertEquals(101,make(PAGE,"desc0","A","sizepause0","1","desc1","B","sizepause1","2",
            "desc2","C").re_draw[2]);
        assertEquals(101+group,make(PAGE,"desc0","A","sizepause0","1","desc1","B","sizepause1","2",
            "extrasize1","true","desc2","C").re_draw[2]);
    }

    @Test
    public void startRunsTheAnimatorAndStopEndsIt() throws Exception
    {
        OCVscroll a=make(PAGE,"desc0","One","scrolldelay","5");
        a.start();
        // The thread is taken before stop, which sets animator to null.
        Thread t=a.animator;
        int y=a.scroll_y;
        Thread.sleep(300);
        assertTrue(a.scroll_y<y);
        a.stop();
        t.join(2000);
        assertFalse(t.isAlive());
        assertNull(a.animator);
    }

    static int[] frame(int i,int n,int effect) throws InterruptedException
    {
        // A 64x32 image of one opaque colour, run through frame i of n of the given effect.
        int[] src=new int[64*32];
        Arrays.fill(src,0xff123456);
        Image img=Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(
            new MemoryImageSource(64,32,src,0,64),new fprotatx(i,n,64,32,effect)));
        return pixels(img,64,32);
    }

    @Test
    public void filterMakesTheFramesOfEachEffect() throws Exception
    {
        // Pixels at (x,y) for frame 1 of 4 of a 64x32 image: where the effect is opaque, then where
        // it is not (effects 0 and 3 have one alpha everywhere).
        int[][] at={{0,31,63,0},{0,7,0,8},{7,0,8,0},{0,0,63,31},{16,16,32,16},{16,8,15,16}};
        int[][] alpha={{255,255},{255,0},{255,0},{127,127},{255,0},{255,0}};
        for(int e=0;e<6;e++)
        {
            int[] px=frame(1,4,e);
            for(int k=0;k<2;k++)
            {
                // at holds two x,y points per effect; e.g. effect 1 is opaque at row 7 and clear
                // at row 8, effect 2 at columns 7 and 8.
                int p=px[at[e][2*k+1]*64+at[e][2*k]];
                assertEquals("effect "+e,alpha[e][k],p>>>24);
                // The effect changes only alpha; at each checked point the RGB stays the source
                // colour.
                assertEquals(0x123456,p&0xffffff);
            }
            // For these four effects, frame 3 of 4 leaves every pixel as opaque as the source.
            if(e==1 || e==2 || e==4 || e==5)
                for(int p:frame(3,4,e))
                    assertEquals(0xff123456,p);
        }
    }
}
