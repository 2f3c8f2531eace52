/*
 * Scrolls a column of text descriptions upward inside an applet and opens a link when one is
 * clicked. init reads one set of global applet parameters plus per-description parameters (desc0,
 * desc1, …) into parallel arrays, then DrawScroll word-wraps each description with NewLine and
 * paints them all into the offscreen image off. The animator thread started in start runs run,
 * which lowers scroll_y by one pixel per step and calls ScrollIt to copy off to the screen at that
 * y, pausing when a description reaches the top. Mouse handlers share my, scroll_y, hLine, paused
 * and break_pause with that thread: dragging moves scroll_y, mCheck, chl and HL recolour the
 * description under the pointer, and mouseUp opens its URL. DrawScroll must have built off,
 * line_coords and link_cords before the thread uses them.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class OCVscroll extends Applet implements Runnable
{
    Font font;
    /**
     * Metrics of the font set most recently; NewLine measures with whatever fm holds, so each
     * caller sets fm to the description's font before wrapping.
     */
    FontMetrics fm;
    Thread animator;
    Dimension d;
    /**
     * Offscreen image holding every description, i_h pixels tall, drawn with its top at scroll_y.
     */
    Image off;
    Graphics g_off;
    Graphics g_erase;
    Image erase;
    URL goURL;
    /**
     * Set by mouse handlers to end ScrollIt's pause wait early; ScrollIt clears it when it sees
     * it.
     */
    boolean break_pause;
    /**
     * True only after the Notice check in init matches; while false, paint shows m_sb_text
     * instead.
     */
    boolean tag;
    long next_time;
    /**
     * Pointer y from the latest move or drag event, compared by mCheck against the link bounds.
     */
    int my;
    /**
     * Index of the highlighted description, or -1 when no link is under the pointer.
     */
    int hLine=-1;
    boolean mouseIn;
    /**
     * hLine as of the previous chl call, so chl repaints only when the highlight changes.
     */
    int l_h=-1;
    int soff;
    /**
     * Per description: 1 opens a block at its top, 2 closes one and pads it to at least the applet
     * height (see DrawScroll).
     */
    int[] m_size_pause;
    int num_links;
    /**
     * Three ints per link: top y and bottom y in the offscreen image, then the description index.
     */
    int[] link_cords;
    String[] link_urls;
    /**
     * Per description, its top y plus descent plus 1; the scroll pauses when scroll_y equals the
     * negative of this value.
     */
    int[] line_coords;
    /**
     * Top y of each description in the offscreen image, used by HL to redraw it in place.
     */
    int[] re_draw;
    int font_style;
    int num_descrips;
  /**
   * Screen y of the offscreen image's top; starts at d.height and falls as the text moves up.
   */
  int scroll_y;
    int last_h=-1;
    /**
     * Index of the description whose pause point comes next.
     */
    int cur_dline;
    /**
     * Pointer y at the previous drag step, so each drag event moves by the difference only.
     */
    int hold_move;
    /**
     * Index into link_urls of the link found by mCheck.
     */
    int link_ref;
  boolean done_draw;
    boolean first_run;
    boolean paused;
    boolean mdown;
    boolean dragged;
    private boolean m_def_size_extra;
    private boolean[] m_size_extra;
    private boolean m_def_centertext;
    /**
     * Pause in milliseconds used when a description has no delayN parameter.
     */
    private int m_def_delay=10;
    /**
     * Milliseconds slept between one-pixel steps; 20 gives about 50 pixels per second.
     */
    private int m_scroll_delay=20;
    private int m_def_size=14;
    
    
    /**
     * Word-wraps a description to fit d.width minus margins, the total left and right margin.
     * Widths include each word's leading space. With d.width=200 and a margin of 10, a line breaks
     * once it reaches 190 pixels. The result always has at least one element.
     */
    public String[] NewLine(String desc, int margins)
    {
        
        int word_width=0;
        int check_x=0;
        int last_space=0,i=0;
        int is_one_word=1,cpos=0,wpos=0;
        

        Vector lines=new Vector();
        
        
        
        while(last_space!=-1)
        {
            
           // wpos marks where the current word starts, including its leading space, and i marks
           // where the pending line starts.
           last_space=desc.indexOf(' ',cpos);
            
            if(last_space!=-1)
            {
                is_one_word=0;
                word_width=fm.stringWidth(desc.substring(wpos,last_space));
                check_x+=word_width;
                // When the running width overflows, the text before this word becomes a line and
                // the word opens the next line. With a limit of 190 and words 120 and 80 wide, the
                // second word brings check_x to 200, so the first becomes a line and check_x
                // restarts at 80.
                if(check_x>=d.width-margins)
                {
                    lines.addElement(CheckSPart(desc.substring(i,wpos)));
                    i=wpos;
                    check_x=word_width;
                }
                cpos=last_space+1;
                wpos=last_space;
            }
            else if(last_space==-1 && is_one_word==1)
            {
                // Text without any space is kept as one line, even if it is wider than the limit.
                lines.addElement(CheckSPart(desc));
                break;
            }
            else
            {
                // The last word runs from the final space to the end and is added to the running
                // width.
                check_x+=fm.stringWidth(desc.substring(wpos));
                if(check_x>=d.width-margins)
                {
                    // If the last word overflows, the pending text and the last word become two
                    // separate lines.
                    lines.addElement(CheckSPart(desc.substring(i,wpos)));
                    lines.addElement(CheckSPart(desc.substring(wpos)));
                }
                else if(i<wpos)
                {
                    lines.addElement(CheckSPart(desc.substring(i)));
                }
            }
        }
        
        String[] s_parts=new String[lines.size()];
        lines.copyInto(s_parts);
        
        
        if(s_parts.length<1)
        {
            s_parts=new String[1];
            s_parts[0]=" ";
        }
        
        
        
        return s_parts;
    }
    
    
    /**
     * The first call paints the background and status text. Every call then runs WhereAmI to set
     * cur_dline again from scroll_y, and starts a fresh animator thread.
     */
    public void start()
    {
        if(!first_run)
        {
            DrawBG(getGraphics());
            showStatus(m_sb_text);
            first_run=true;
        }
        paused=false;
        

        if(first_run)
            WhereAmI();
        
        animator= new Thread(this);
        animator.start();
    }
    
    
    
    /**
     * Trimmed text is returned, and an all-blank part becomes a single space, so every wrapped
     * line is still a drawable string.
     */
    public String CheckSPart(String part)
    {
        if(part.trim().length()==0)
        {
            return " ";
        }
        else
        {
            return part.trim();
        }
    }
    
    public void stop()
    {
        if(animator != null)
        {
            animator.stop();
        }
        animator=null;
    }
    
    public boolean mouseExit(Event e,int x,int y)
    {
        mouseIn=false;
        
        
        // With mouseIn false, mCheck clears any highlight.
        mCheck();
        showStatus(m_offsbtext);
        return true;
    }
    
    public boolean mouseMove(Event e,int x,int y)
    {
        my=y;
        // While scrolling, run already calls mCheck each step, so a move only needs a check during
        // a pause.
        if(paused)
            mCheck();
        return true;
    }
    
    public boolean mouseDown(Event e,int x,int y)
    {
        mdown=true;
        // Records the press position for mouseDrag; cur_dline is reset here and set again by
        // WhereAmI in mouseUp.
        hold_move=my;
        cur_dline=0;
        // A click outside any link during a pause ends the pause.
        if(hLine==-1 && paused)
            break_pause=true;
        return true;
    }
    
    
    
    public boolean mouseEnter(Event e,int x,int y)
    {
        mouseIn=true;
        showStatus(m_sb_text);
        return true;
    }
    
    public boolean mouseDrag(Event e,int x,int y)
    {
        my=y;
        // Moves the image by the pointer's movement since the last event and keeps scroll_y
        // between -i_h and d.height.
        if(hold_move!=my)
        {
            if(paused)
                break_pause=true;
            if(!dragged)
            {
                // Movement of more than one pixel drops the highlight and marks a drag, so mouseUp
                // will not follow a link.
                if(Math.abs(hold_move-my)>1)
                {
                    hLine=-1;
                    chl(0);
                    dragged=true;
                }
            }
            scroll_y+=my-hold_move;
            if(scroll_y>d.height)
                scroll_y=d.height;
            else if(scroll_y<-i_h)
                scroll_y=-i_h;
            ScrollIt(false);
            // After the image is drawn at its new place, a background strip len pixels tall covers
            // the rows it left. With hold_move 50 and my 44, scroll_y drops by 6 and the strip at
            // scroll_y+i_h covers the six old bottom rows.
            int len=Math.abs(my-hold_move);
            erase=createImage(d.width,len);
            g_erase=erase.getGraphics();
            g_erase.setColor(m_bgcolor);
            g_erase.fillRect(0,0,d.width,len);
            g_erase.dispose();
            Graphics g=getGraphics();
            if(scroll_y>0)
                g.drawImage(erase,0,scroll_y-len,this);
            if(scroll_y+i_h<d.height)
                g.drawImage(erase,0,scroll_y+i_h,this);
            g.dispose();
            hold_move=my;
        }
        return true;
    }
    
    
    
    /**
     * Links are checked in order, and the first whose top and bottom (shifted by scroll_y)
     * strictly enclose my wins; if none matches, the last pass clears hLine. With a link from 40
     * to 58 and scroll_y -20, y 21 through 37 match. With no links the loop never runs and hLine
     * is left as it was.
     */
    public void mCheck()
    {
        for(int i=0;i<num_links;i++)
        {
            if(!mouseIn)
            {
                hLine=-1;
                chl(i);
                break;
            }
            if(my>link_cords[i*3]+scroll_y && my<link_cords[(i*3)+1]+scroll_y)
            {
                hLine=link_cords[(i*3)+2];
                link_ref=i;
                chl(i);
                break;
            }
            else if(i==num_links-1)
            {
                hLine=-1;
                chl(i);
            }
        }
    }
    
    public void DrawBG(Graphics g)
    {
        g.setColor(m_bgcolor);
        g.fillRect(0,0,d.width,d.height);
    }
    
    
    /**
     * Returns a java.awt.Font style: bold, italic, both, and plain for any other name. Only one
     * test can match.
     */
    public int FontType(String f_name)
    {
        int style=Font.PLAIN;
        
        if(f_name.equalsIgnoreCase("bold"))
            style+=Font.BOLD;
        if(f_name.equalsIgnoreCase("bolditalic"))
            style+=Font.BOLD|Font.ITALIC;
        if(f_name.equalsIgnoreCase("italic"))
            style+=Font.ITALIC;
        
        return style;
    }
    
    public boolean mouseUp(Event e,int x,int y)
    {
        // Sets cur_dline again, since a drag may have moved scroll_y past several pause points.
        WhereAmI();
        mdown=false;
        if(dragged)
        {
            dragged=false;
        }
        else if(hLine!=-1)
        {
            // "-1" is the marker init stores for a description without desturlN.
            if(!link_urls[link_ref].equals("-1"))
            {
                try {goURL=new URL(getDocumentBase(),link_urls[link_ref]);}
                catch(MalformedURLException p){return true;}
                getAppletContext().showDocument(goURL,m_loadwhere[hLine]);
            }
        }
        return true;
    }
    
    
    /**
     * Copies the offscreen image to the screen at scroll_y. When called from run, it first pauses
     * if the top has reached the next pause point.
     */
    public void ScrollIt(boolean init_draw)
    {
        // Matching exactly works because run moves by one pixel at a time. The last description
        // never pauses.
        if(init_draw && scroll_y==-line_coords[cur_dline] && cur_dline!=num_descrips-1)
        {
            paused=true;
            if(m_delay[cur_dline]>0)
            {
                next_time=System.currentTimeMillis()+m_delay[cur_dline];
                // Waits in 10 ms sleeps so break_pause can end the wait early; paused stays true
                // meanwhile for the mouse handlers.
                while (System.currentTimeMillis()<next_time) 
                {
                    try {Thread.sleep(10);}
                    catch (InterruptedException e){}
                    if(break_pause)
                    {
                        break_pause=false;
                        break;
                    }
                } 
            }
            paused=false;
            // scroll_y still equals this pause point, which WhereAmI's strict test excludes, so
            // cur_dline moves on to a later description.
            WhereAmI();
        }
        Graphics g=getGraphics();
        g.drawImage(off,0,scroll_y,this);
        g.dispose();
        
        
        // Once the whole image has moved above the top, it starts again below the bottom edge.
        if(scroll_y<-off.getHeight(this))
        {
            scroll_y=d.height;
            cur_dline=0;
        }
    }
    
    
    /**
     * Repaints only when the highlight changes: the old line goes back to its own colour and the
     * new one takes the highlight colour. Any link value is ignored when hLine is -1.
     */
    private void chl(int link)
    {
        // The old line goes back to its own colour and the new one is drawn in the highlight
        // colour, both into the offscreen image, which is then copied to the screen.
        if(l_h!=hLine)
        {
            if(l_h!=-1)
            {
                HL(l_h,m_textcolor[l_h]);
                showStatus(m_sb_text);
            }
            if(hLine!=-1)
            {
                HL(hLine,m_def_hlcolor);
                showStatus(link_urls[link]);
            }
            if(paused)
                //line draw in offscreen if paused, thus need offset
                soff=1;
            else
                soff=0;
            //draw updated offscreen to visible
            Graphics g=getGraphics();
            g.drawImage(off,0,scroll_y+soff,this);
            g.dispose();
        }
        // Recorded on every call, so repeated calls with the same hLine repaint nothing.
        l_h=hLine;
        
    }
    
    
    public void run()
    {
        
        
        while(true)
        {
//scroll by 1 pixel
            if(!mdown)
            {
                scroll_y=scroll_y-1;
                ScrollIt(true);
                
                mCheck();
            }
            
            
            try
            {
                Thread.sleep(m_scroll_delay);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
    
    
    
    private int[] m_size;
    private int[] m_style;
    private int[] m_delay;
    private Color[] m_textcolor;
    private String[] m_desc;
    private String[] m_linkurl;
    private String[] m_fontface;
    private boolean[] m_centertext;
    private String[] m_loadwhere;
    private Color m_def_hlcolor=Color.blue;
    private Color m_bgcolor=Color.white;
    private String m_def_fontface="System";
    private String m_def_loadwhere="_self";
    private Color m_def_textcolor=Color.black;
    private String[] d_temp;
    
    
    
    /**
     * Accepts "#rrggbb" (hex after the '#') or "r,g,b" in decimal. Other than three parts gives
     * black, and components above 255 are capped. "300,10,0" gives (255,10,0).
     */
    public Color ConvertColor(String col)
    {
        
        int pr=0;
        int pg=0;
        int pb=0;
        int px=0;
        
        // A '#' with at least one character after it selects hex parsing. A lone '#' falls to the
        // comma split, yields one token, and gives black.
        col=col.trim();
        px=col.indexOf("#");
        if(px!=-1 && (px+1)!=col.length())
            return(new Color(Integer.parseInt(col.substring(px+1),16)));
        else
        {
            StringTokenizer c_tok=new StringTokenizer(col,",");
            if(c_tok.countTokens()!=3)
            {
                return Color.black;
            }
            // With exactly three tokens, this loop body runs once.
            while(c_tok.hasMoreTokens())
            {
                pr=Integer.parseInt(c_tok.nextToken().trim());
                pg=Integer.parseInt(c_tok.nextToken().trim());
                pb=Integer.parseInt(c_tok.nextToken().trim());
            }
        }
        if(pr>255)
            pr=255;
        if(pg>255)
            pg=255;
        if(pb>255)
            pb=255;
        return(new Color(pr,pg,pb));
    }
    
    
    
    
    public void init()
    {
        String inp_key;
        String copyr=new String("Smooth Scroll Up II, (c) 1997, Examplesoft, Registered");
        // scroll_y starts at the bottom edge, so the text scrolls in from below.
        d=size();
        scroll_y=d.height;
        
        String inputsx=getParameter("Notice");
        if(inputsx!=null)
        {
            // The value from the Notice parameter and the document base is compared with copyr;
            // only a match reads the parameters and builds the scroll, and any other value leaves
            // a message in m_sb_text for paint.
            inp_key=ocjwkey.getKey(inputsx,getDocumentBase());
            if(inp_key.equals(copyr))
            {
                tag=true;
                String pb=getParameter("size");
                if(pb!=null)
                    m_def_size=Integer.parseInt(pb);
                pb=getParameter("extrasize");
                if(pb!=null)
                    m_def_size_extra=Boolean.valueOf(pb).booleanValue();
                pb=getParameter("fontface");
                if(pb!=null)
                {
                    m_def_fontface=pb;
                }
                pb=getParameter("loadwhere");
                if(pb!=null)
                {
                    m_def_loadwhere=pb;
                }
                pb=getParameter("textcolor");
                if(pb!=null)
                {
                    m_def_textcolor=ConvertColor(pb);
                }
                pb=getParameter("bgcolor");
                if(pb!=null)
                {
                    m_bgcolor = ConvertColor(pb);
                }
                setBackground(m_bgcolor);
                pb=getParameter("delay");
                if(pb!=null)
                {
                    m_def_delay=Integer.parseInt(pb);
                }
                pb=getParameter("scrolldelay");
                if(pb!=null)
                {
                    m_scroll_delay=Integer.parseInt(pb);
                }
                pb=getParameter("lrmargins");
                if(pb!=null)
                {
                    m_xoffset=Integer.parseInt(pb);
                }
                pb=getParameter("hlcolor");
                if(pb!=null)
                {
                    m_def_hlcolor = ConvertColor(pb);
                }
                pb=getParameter("centertext");
                if(pb!=null)
                {
                    m_def_centertext=Boolean.valueOf(pb).booleanValue();
                }
                pb=getParameter("onsbtext");
                if(pb!=null)
                {
                    m_sb_text=pb;
                }
                pb=getParameter("offsbtext");
                if(pb!=null)
                {
                    m_offsbtext=pb;
                }
                pb=getParameter("fontstyle");
                if(pb!=null)
                {
                    font_style=FontType(pb);
                }
                
                // Counts desc0, desc1, … up to the first missing index; higher-numbered parameters
                // after a gap are never read.
                int i=0;
                while(getParameter("desc"+i)!=null)
                {
                    i++;
                    num_descrips++;
                }
                m_size=new int[num_descrips];
                m_style=new int[num_descrips];
                m_delay=new int[num_descrips];
                m_textcolor=new Color[num_descrips];
                m_desc=new String[num_descrips];
                m_linkurl=new String[num_descrips];
                m_fontface=new String[num_descrips];
                m_centertext=new boolean[num_descrips];
                m_loadwhere=new String[num_descrips];
                m_size_pause=new int[num_descrips];
                m_size_extra=new boolean[num_descrips];
                line_coords=new int[num_descrips];
                re_draw=new int[num_descrips];
                
                // Each per-description parameter falls back to the global value read above.
                for(int u=0;u<num_descrips;u++)
                {
                    pb=getParameter("desc"+u);
                    if(pb!=null)
                    {
                        m_desc[u]=pb;
                    }
                    else
                    {
                        m_desc[u]=" ";
                    }
                    
                    pb=getParameter("loadwhere"+u);
                    if(pb!=null)
                    {
                        m_loadwhere[u]=pb;
                    }
                    else
                    {
                        m_loadwhere[u]=m_def_loadwhere;
                    }
                    
                    
                    pb=getParameter("fontface"+u);
                    if(pb!=null)
                    {
                        m_fontface[u]=pb;
                    }
                    else
                    {
                        m_fontface[u]=m_def_fontface;
                    }
                    
                    pb=getParameter("centertext"+u);
                    if(pb!=null)
                    {
                        m_centertext[u]=Boolean.valueOf(pb).booleanValue();
                    }
                    else
                    {
                        m_centertext[u]=m_def_centertext;
                    }
                    
                    
                    pb=getParameter("size"+u);
                    if(pb!=null)
                        m_size[u]=Integer.parseInt(pb);
                    else
                        m_size[u]=m_def_size;
                    
                    pb=getParameter("delay"+u);
                    if(pb!=null)
                        m_delay[u]=Integer.parseInt(pb);
                    else
                        m_delay[u]=m_def_delay;
                    
                    pb=getParameter("style"+u);
                    if(pb!=null)
                        m_style[u]=FontType(pb);
                    else
                        m_style[u]=font_style;
                    
                    pb=getParameter("textcolor"+u);
                    if(pb!=null)
                    {
                        m_textcolor[u] = ConvertColor(pb);
                    }
                    else
                    {
                        m_textcolor[u] = m_def_textcolor;
                    }
                    pb=getParameter("desturl"+u);
                    if(pb!=null)
                    {
                        // Each desturlN adds a link, and link_cords is sized at three ints per
                        // link from this count.
                        num_links++;
                        m_linkurl[u]=pb;
                    }
                    else
                        m_linkurl[u]="-1";
                    
                    pb=getParameter("sizepause"+u);
                    if(pb!=null)
                        m_size_pause[u]=Integer.parseInt(pb);
                    else
                        m_size_pause[u]=0;
                    pb=getParameter("extrasize"+u);
                    if(pb!=null)
                        m_size_extra[u]=Boolean.valueOf(pb).booleanValue();
                    else
                        m_size_extra[u]=m_def_size_extra;
                }
                
                link_cords=new int[num_links*3];
                link_urls=new String[num_links];
                
                
                
                
                
                
                // Runs only after every per-description array is filled, since DrawScroll reads
                // all of them.
                DrawScroll();
            }
            else if(inp_key.equals("-1"))
                m_sb_text="Incorrect Base URL Registration";
            else
                m_sb_text="Incorrect Copyright Notice in 'Notice' tag";
        }
        else
            m_sb_text="Missing 'Notice' Tag";
        
        
    }
    
    //dbuffered
    public void paint(Graphics g)
    {
        // done_draw is set only at the end of DrawScroll, so the offscreen image is drawn only
        // after it exists.
        if(done_draw)
        {
            DrawBG(g);
            g.drawImage(off,0,scroll_y+1,this);
            g.setColor(m_bgcolor);
        }
        if(!(tag))
        {
            g.drawString(m_sb_text,5,20);
        }
        
        
    }
    
    
    
    /**
     * Repeats DrawScroll's wrap with the description's own font and margins, so the recoloured
     * text lands exactly on the old glyphs. Starting from re_draw[i], it adds one line height
     * before each baseline.
     */
    public void HL(int i,Color hl)
    {
        int part_width=0;
        
        String[] s_parts;
        int loc_coord=re_draw[i];
        
        g_off.setFont(font=new Font(m_fontface[i],m_style[i],m_size[i]));
        fm=g_off.getFontMetrics(font);
        g_off.setColor(hl);
        
        s_parts=NewLine(m_desc[i],m_xoffset*2);
        
        
        for(int h=0;h<s_parts.length;h++)
        {
            loc_coord+=fm.getHeight();
            part_width=fm.stringWidth(s_parts[h]);
            
            if(m_centertext[i])
                g_off.drawString(s_parts[h],(d.width-part_width)/2,loc_coord);
            else
                g_off.drawString(s_parts[h],m_xoffset,loc_coord);
        }
        
        
    }
    
    
    /**
     * Pass 0 measures each description's wrapped height to size the offscreen image, and pass 1
     * draws the text and records line_coords, re_draw and link_cords. Both passes apply the same
     * padding, so the recorded positions agree with the measured height.
     */
    public void DrawScroll()
    {
        int i=0;
        String[] s_parts;
        int passes=2;
        int loc_coord=0;
        int start_draw=0;
        int desc_top=0;
        int screen_open=0;
        int cur_link=0;
        
        //for offscreen
        for(int l=0;l<passes;l++)
        {
            loc_coord=0;
            for(int h=0;h<num_descrips;h++)
            {
                //if it's the first loop.. find height of all the parts and create offscreen
                if(l==0)
                {
                    fm=getFontMetrics(font=new Font(m_fontface[h],m_style[h],m_size[h]));
                    
                    
                    desc_top=loc_coord;
                    // start_draw is the top of the current block; a sizepause of 1 fixes it there
                    // until a sizepause of 2 closes the block.
                    if(m_size_pause[h]==1)
                    {
                        start_draw=loc_coord;
                        screen_open=1;
                    }
                    else
                        if(screen_open==0)
                            start_draw=loc_coord;
                    s_parts=NewLine(m_desc[h],m_xoffset*2);
                    for(i=0;i<s_parts.length;i++)
                    {
                        loc_coord+=fm.getHeight();
                    }
                    if(h==m_desc.length-1)
                    {
                        // The image height is the total of all line heights, plus the last font's
                        // descent, plus 5.
                        i_h=loc_coord+fm.getDescent()+5;
                        off=createImage(d.width,i_h);
                        g_off=off.getGraphics();
                        g_off.setColor(m_bgcolor);
                        g_off.fillRect(0,0,d.width,i_h);
                    }
                    else if((loc_coord-start_draw)<d.height && m_size_pause[h]==2)
                    {
                        if(m_size_extra[h])
                            loc_coord=loc_coord+(d.height-(loc_coord-start_draw)+1+(loc_coord-start_draw));
                        else
                            loc_coord=loc_coord+(d.height-(loc_coord-start_draw)+1);
                        screen_open=0;
                    }
                }
                else
                {
                    //draw the parts into the offscreen
                    g_off.setFont(font=new Font(m_fontface[h],m_style[h],m_size[h]));
                    fm=g_off.getFontMetrics(font);
                    desc_top=loc_coord;
                    if(m_size_pause[h]==1)
                    {
                        start_draw=loc_coord;
                        screen_open=1;
                    }
                    else
                        if(screen_open==0)
                            start_draw=loc_coord;
                    // The pause point lies just below the description's top, by its descent plus
                    // one.
                    line_coords[h]=loc_coord+fm.getDescent()+1;
                    re_draw[h]=loc_coord;
                    
                    s_parts=NewLine(m_desc[h],m_xoffset*2);
                    
                    for(i=0;i<s_parts.length;i++)
                    {
                        loc_coord+=fm.getHeight();
                        g_off.setColor(m_textcolor[h]);
                        
                        if(m_centertext[h])
                            g_off.drawString(s_parts[i],(d.width-fm.stringWidth(s_parts[i]))/2,loc_coord);
                        else
                            g_off.drawString(s_parts[i],m_xoffset,loc_coord);
                    }
                    // The "-1" marker has only two characters, so descriptions without a URL get
                    // no link entry.
                    if(m_linkurl[h].length()>3)
                    {
                        // The last link's bottom is extended by the descent, so its hit area
                        // covers descenders.
                        if(h==m_desc.length-1)
                            loc_coord+=fm.getDescent();
                        link_cords[cur_link*3]=desc_top;
                        link_cords[(cur_link*3)+1]=loc_coord;
                        link_cords[(cur_link*3)+2]=h;
                        link_urls[cur_link]=m_linkurl[h];
                        cur_link++;
                    }
                    
                    // The last description is skipped here, matching pass 0, where the last
                    // description sizes the image instead of being padded.
                    if(h!=m_desc.length-1 && (loc_coord-start_draw)<d.height && m_size_pause[h]==2)
                    {
                        if(m_size_extra[h])
                            loc_coord=loc_coord+(d.height-(loc_coord-start_draw)+1+(loc_coord-start_draw));
                        else
                            loc_coord=loc_coord+(d.height-(loc_coord-start_draw)+1);
                        screen_open=0;
                    }
                }
            }
        }
        done_draw=true;
    }
    
    
    /**
     * Scanning from last to first leaves cur_dline at the lowest index whose pause point is still
     * below the top. With line_coords {3,40,90} and scroll_y -10, it is 1; if no index matches,
     * cur_dline is unchanged.
     */
    public void WhereAmI()
    {
        for(int u=num_descrips-1;u>-1;u--)
        {
            if(scroll_y>-line_coords[u])
                cur_dline=u;
        }
    }
    
    
    int i_h;
    private String m_sb_text="Examplesoft - Smooth Scroll Up II";
    
    
    private int m_xoffset=5;
    
    private String m_offsbtext="Java by Examplesoft";
}
