/*
 * Loads one character's outline from an SVG asset and a table of start points from a binary asset,
 * then draws its strokes on an Android Canvas and hit-tests touches against them. load splits the
 * SVG into elements, and parse_path turns each path's d attribute into scaled vertices through the
 * addPath* helpers. Each path fills the next slot of both path[] and draw[]. After parsing, every
 * coordinate is shifted so the bounding box in size starts at (0,0). The draw overloads,
 * getNearestTouch and getStrokePixelCount all read this shared state, so load must succeed before
 * any of them is called.
 */
package com.belmerel.nar02;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.io.InputStream;

public class TraceSVG {

	/**
	 * Set by load to drawnum, the number of draw entries parsed.
	 */
	public int kakunum;
	public int getKakunum(){return kakunum;}

	/**
	 * One vertex. mode selects move, line or cubic. pos is the end point, and anchor0/anchor1 are
	 * the cubic control points, used only in curve mode. All values are already multiplied by
	 * scale and shifted by load.
	 */
	public class SVGVector{
		public int mode;
		public float[] pos;
		public float[] anchor0;
		public float[] anchor1;
		public SVGVector() {
			pos=new float[2];
			anchor0=new float[2];
			anchor1=new float[2];
		}
	}
	public class SVGPath {
		/**
		 * Slots stay null until an addPath* method stores a new vertex; vecnum counts the filled
		 * slots.
		 */
		public SVGVector[] vec=new SVGVector[TraceSVG.MAX_PATH_POINT];
		public int vecnum;
 		public SVGPath() {vecnum=0;}
	}
	public class CGPoint {
		float x,y;
	}
	/**
	 * kind is DRAW_PATH and no indexes path[]. An entry with is_join set does not raise the stroke
	 * count in the ranged draw or in getStrokePixelCount, and getNearestTouch skips the entry
	 * after it.
	 */
	public class SVGDraw {
		public int kind;
		// 0 : path
		public int no;
		public boolean is_join;
	}

	public static final int PATHMODE_MOVE = 0;
	public static final int PATHMODE_LINE = 1;
	public static final int PATHMODE_CURVE = 2;

	public static final int MAX_PATH_POINT=256;
	public static final int MAX_PATH=64;
	public static final int MAX_DRAW=64;
	public static final int MAX_CGPOINT=32;

	public static final int DRAW_PATH = 0;

	/**
	 * parse_path fills both arrays together, so within one load draw[k].no equals k.
	 */
	public SVGDraw[] draw = new SVGDraw[MAX_DRAW];
	public int drawnum=0;
	public SVGPath[] path = new SVGPath[MAX_PATH];
	public int pathnum=0;

	public float scale;

	public Rect size;

	public CGPoint offset_pos=new CGPoint();
	public CGPoint[] start_pos=new CGPoint[MAX_CGPOINT];
	public int[] kaku_pixels;

	public String base_char;

	public float width;
	public float getWidth(){return width;}
	public float height;
	public float getHeight(){return height;}

	/*----- init ----------------------------------------------------------------*/
	public static final float BASE_FONT_SCALE=2.5f;
	public static final float BASE_FONT_OFFSET_X= 0.0f;
	public static final float BASE_FONT_OFFSET_Y=109.0f;

	TraceSVG(float scale){
		this.scale=scale;

		// The box starts inverted so the first vertex lowers left/top. right/bottom start at 0 and
		// only grow. Example: vertices (40,70) and (10,90) give left 10, top 70, right 40, bottom
		// 90.
		size = new Rect(0x1000000,0x1000000,0,0);
		for(int i=0;i<MAX_DRAW;i++) draw[i] = new SVGDraw();
		for(int j=0;j<MAX_PATH;j++) path[j] = new SVGPath();
		drawnum=0;
		pathnum=0;
	}
	
	public boolean load(Resources res,int char_id,char ch_id) {
		try {
			// The asset name uses char_id in lowercase hex, e.g. 255 gives "svg/svg_ff.svg".
			InputStream is=res.getAssets().open(String.format("svg/svg_%x.svg",char_id));
			byte[] buf=new byte[is.available()];
			is.read(buf);
			is.close();

			String contents=new String(buf);
			buf=null;
			// Each piece ends where a self-closing element ended. Line breaks and tabs are removed
			// so the element name sits right after the first character.
			String[] tag=contents.split("/>");
			for(int i=0;i<tag.length;i++) {
				tag[i] = tag[i].replace("\r", "");
				tag[i] = tag[i].replace("\n", "");
				tag[i] = tag[i].replace("\t", "");
				
				// Characters 1 to 4 must spell "path", so a piece starting "<path" matches. A
				// non-empty piece shorter than 5 characters throws, and load returns false.
				if((tag[i].length()>0)&&(tag[i].substring(1, 5).equals("path")))parse_path(tag[i].substring(5));
				}
			tag=null;
			kakunum=drawnum;
		
			// Keeps the original top-left before the coordinates are normalised.
			offset_pos.x=size.left;
			offset_pos.y=size.top;

			// offset
			for(int i =0 ; i<pathnum ; i++ )  {
				SVGPath p=path[i];
				for(int j=0;j<p.vecnum;j++) {
					SVGVector v=p.vec[j];
					v.anchor0[0]-=(float)size.left;
					v.anchor0[1]-=(float)size.top;
					v.anchor1[0]-=(float)size.left;
					v.anchor1[1]-=(float)size.top;
					v.pos[0]-=(float)size.left;
					v.pos[1]-=(float)size.top;
				}
			}
			// size now holds width and height, e.g. 40-10=30 by 90-70=20.
			size.right-=size.left;
			size.bottom-=size.top;
			size.left = size.top = 0;
			
			width=(float)size.right;
			height=(float)size.bottom;
			
			// The start file holds 8-byte records, each two little-endian IEEE floats x then y,
			// one record per draw entry. These points are not shifted by the offset.
			is=res.getAssets().open(String.format("start/%x.st",char_id));

			int fsize=is.available();
			byte[] buf2=new byte[fsize];
			is.read(buf2,0,fsize);
			is.close();
			int i=0;
			for(int j=0;j<fsize;j+=8)
			{
				start_pos[i]=new CGPoint();
				start_pos[i].x = Float.intBitsToFloat( (((int)buf2[j+0]&0xff)<<0)|(((int)buf2[j+1]&0xff)<<8)|(((int)buf2[j+2]&0xff)<<16)|(((int)buf2[j+3]&0xff)<<24));
				start_pos[i].y = Float.intBitsToFloat( (((int)buf2[j+4]&0xff)<<0)|(((int)buf2[j+5]&0xff)<<8)|(((int)buf2[j+6]&0xff)<<16)|(((int)buf2[j+7]&0xff)<<24));
				i++;
			}
		}
		catch(Exception x){
			return false;
		}
		
		System.gc();

		return true;
	}

	/**
	 * All spaces are removed, so numbers must be separated by commas or minus signs. Each pass
	 * takes one command letter and the text up to the next of the twelve known command letters.
	 */
	private void parse_path(String tag) {
		String rest;
		int tag_pos=tag.indexOf(" d=");
		if(tag_pos<0)return;
		rest=tag.substring(tag_pos+3);
		rest=rest.replace("\"","");
		rest=rest.replace(" ", "");

		int[] next=new int[12];
		while(rest.length()>0){
			String cmd=rest.substring(0,1);
			String item2=rest.substring(1);

			next[ 0]=item2.indexOf("M");
			next[ 1]=item2.indexOf("C");
			next[ 2]=item2.indexOf("L");
			next[ 3]=item2.indexOf("S");
			next[ 4]=item2.indexOf("V");
			next[ 5]=item2.indexOf("H");
			next[ 6]=item2.indexOf("m");
			next[ 7]=item2.indexOf("c");
			next[ 8]=item2.indexOf("l");
			next[ 9]=item2.indexOf("s");
			next[10]=item2.indexOf("v");
			next[11]=item2.indexOf("h");

			// The sentinel is larger than any index, so the smallest found index wins.
			int item_last=0x1000000;
			int flag_pos=-1;
			for(int i=0;i<12;i++)if(next[i]>=0)if(item_last>next[i]){
				item_last=next[i];
				flag_pos=i;
			}

			String item;
			if(flag_pos>=0) {
				item=item2.substring(0,item_last);
				rest=item2.substring(item_last);
			}
			else {
				// Only a lowercase z at the very end is dropped; closing a path adds no vertex.
				if(item2.substring(item2.length()-1).equals("z"))item2=item2.substring(0,item2.length()-1);
				item=item2;
				rest="";
			}

			if(cmd.toUpperCase().equals("M")) addPathMove(cmd,item);
			else if(cmd.toUpperCase().equals("C")) addPathCurve(cmd,item);
			else if(cmd.toUpperCase().equals("L")) addPathLine(cmd,item);
			else if(cmd.toUpperCase().equals("S")) addPathShortCurve(cmd,item);
			else if(cmd.toUpperCase().equals("V")) addPathVerticalLine(cmd,item);
			else if(cmd.toUpperCase().equals("H")) addPathHorizontalLine(cmd,item);
		
			// Bounds use only end points, truncated to int, not the curve anchors. This relies on
			// the command having just appended a vertex.
			SVGPath v=path[pathnum];
			SVGVector u=v.vec[v.vecnum-1];
			if(size.left>u.pos[0])size.left=(int)u.pos[0];
			if(size.top>u.pos[1])size.top=(int)u.pos[1];
			if(size.right<u.pos[0])size.right=(int)u.pos[0];
			if(size.bottom<u.pos[1])size.bottom=(int)u.pos[1];
			
		}

		// Every parsed path becomes exactly one draw entry.
		draw[drawnum].kind=TraceSVG.DRAW_PATH;
		draw[drawnum].no=pathnum;
		drawnum++;
		pathnum++;
	}

	/**
	 * Fills p.length values. A comma is consumed; a minus is kept as the next number's sign. The
	 * search starts at index 1 so a leading minus stays with its own number. Example: "10-5,3"
	 * gives 10, then "-5", then 3. Too few numbers leaves an empty string, which throws.
	 */
	private void splitSVGNumber(String item,float[] p) {
		int c=p.length;
		for(int i=0;i<c;i++) {
			int n1=item.indexOf("-",1);
			int n2=item.indexOf(",",1);
			String s1,s2;
			if(n1<0)n1=0x1000000;
			if(n2<0)n2=0x1000000;
			if(n1<n2){
				s1=item.substring(0,n1);
				s2=item.substring(n1);
			}
			else if(n1>n2) {
				s1=item.substring(0,n2);
				s2=item.substring(n2+1);
			}
			else {
				s1=item;s2="";
			}
			float value=Float.parseFloat(s1);
			p[i]=value;
			item=s2;
		}

	}
	/**
	 * "M" is absolute. "m" adds to the previous vertex, which is already scaled. Only the first
	 * pair is read; extra pairs are ignored.
	 */
	private void addPathMove(String cmd,String item){
		SVGPath p=path[pathnum];
		SVGVector v = new SVGVector();
		
		v.mode=0;
		float[] item_v=new float[2];
		splitSVGNumber(item,item_v);

		if(cmd.equals("M")) {
			v.pos[0]=item_v[0]*scale;
			v.pos[1]=item_v[1]*scale;
		}
		else {
			SVGVector pv=p.vec[p.vecnum-1];
			v.pos[0]=pv.pos[0]+item_v[0]*scale;
			v.pos[1]=pv.pos[1]+item_v[1]*scale;
		}
		p.vec[p.vecnum]=v;
		p.vecnum++;
	}
	/**
	 * In the relative form all three points are offsets from the previous end point, and only one
	 * set of six numbers is read.
	 */
	private void addPathCurve(String cmd,String item){
		SVGPath p=path[pathnum];
		SVGVector v=new SVGVector();

		v.mode=PATHMODE_CURVE;
		float[] item_v=new float[6];
		splitSVGNumber(item,item_v);

		if(cmd.equals("C")) {				
			v.anchor0[0]=item_v[0]*scale;				
			v.anchor0[1]=item_v[1]*scale;
			v.anchor1[0]=item_v[2]*scale;
			v.anchor1[1]=item_v[3]*scale;
			v.pos[0]=item_v[4]*scale;				
			v.pos[1]=item_v[5]*scale;
		}
		else {
			SVGVector pv=p.vec[p.vecnum-1];

			v.anchor0[0]=pv.pos[0]+item_v[0]*scale;				
			v.anchor0[1]=pv.pos[1]+item_v[1]*scale;
			v.anchor1[0]=pv.pos[0]+item_v[2]*scale;
			v.anchor1[1]=pv.pos[1]+item_v[3]*scale;
			v.pos[0]=pv.pos[0]+item_v[4]*scale;				
			v.pos[1]=pv.pos[1]+item_v[5]*scale;
		}

		p.vec[p.vecnum]=v;
		p.vecnum++;
	}
	private void addPathLine(String cmd,String item){
		SVGPath p=path[pathnum];
		SVGVector v=new SVGVector();

		v.mode=PATHMODE_LINE;
		float[] item_v=new float[2];
		splitSVGNumber(item,item_v);
					
		if(cmd.equals("L")) {
			v.pos[0]=item_v[0]*scale;				
			v.pos[1]=item_v[1]*scale;
		}
		else {
			SVGVector pv=p.vec[p.vecnum-1];
			v.pos[0]=pv.pos[0]+item_v[0]*scale;				
			v.pos[1]=pv.pos[1]+item_v[1]*scale;
		}
		p.vec[p.vecnum]=v;
		p.vecnum++;
	}
	private void addPathShortCurve(String cmd,String item){
		SVGPath p=path[pathnum];
		SVGVector v=new SVGVector();

		v.mode=PATHMODE_CURVE;
		float[] item_v=new float[4];
		splitSVGNumber(item,item_v);

		SVGVector pv=p.vec[p.vecnum-1];

		// The first control point mirrors the previous second control point through the previous
		// end point: pos (10,10) and anchor1 (6,8) give (14,12).
		if(pv.mode==PATHMODE_CURVE) {
			v.anchor0[0]=pv.pos[0]*2.0f-pv.anchor1[0];
			v.anchor0[1]=pv.pos[1]*2.0f-pv.anchor1[1];
		}
		else {
			// previous point is already scaled
			v.anchor0[0]=pv.pos[0];
			v.anchor0[1]=pv.pos[1];
		}
		if(cmd.equals("S")) {				
			v.anchor1[0]=item_v[0]*scale;
			v.anchor1[1]=item_v[1]*scale;
			v.pos[0]=item_v[2]*scale;				
			v.pos[1]=item_v[3]*scale;
		}
		else {
			v.anchor1[0]=pv.pos[0]+item_v[0]*scale;
			v.anchor1[1]=pv.pos[1]+item_v[1]*scale;
			v.pos[0]=pv.pos[0]+item_v[2]*scale;				
			v.pos[1]=pv.pos[1]+item_v[3]*scale;				
		}
		p.vec[p.vecnum]=v;
		p.vecnum++;
	}
	/**
	 * The whole argument is parsed as a single number. V keeps x and H keeps y from the previous
	 * vertex.
	 */
	private void addPathVerticalLine(String cmd,String item){
		SVGPath p=path[pathnum];
		SVGVector v=new SVGVector();

		v.mode=PATHMODE_LINE;
		float item_v=Float.parseFloat(item);
					
		SVGVector pv=p.vec[p.vecnum-1];

		if(cmd.equals("V")) {
			v.pos[0]=pv.pos[0];				
			v.pos[1]=item_v*scale;
		}
		else {
			v.pos[0]=pv.pos[0];				
			v.pos[1]=pv.pos[1]+item_v*scale;
		}
		p.vec[p.vecnum]=v;
		p.vecnum++;
	}
	private void addPathHorizontalLine(String cmd,String item){
		SVGPath p=path[pathnum];
		SVGVector v=new SVGVector();

		v.mode=PATHMODE_LINE;
		float item_v=Float.parseFloat(item);
					
		SVGVector pv=p.vec[p.vecnum-1];

		if(cmd.equals("H")) {
			v.pos[0]=item_v*scale;				
			v.pos[1]=pv.pos[1];
		}
		else {
			v.pos[0]=pv.pos[0]+item_v*scale;				
			v.pos[1]=pv.pos[1];
		}
		p.vec[p.vecnum]=v;
		p.vecnum++;
	}

	/*----- draw ----------------------------------------------------------------*/
	public void draw(Canvas can,Paint pen) {
		draw(can,pen,0.0f,0.0f);
	}
	/**
	 * The Path is reset for each entry, so each stroke is drawn separately with pen. Offsets apply
	 * only at draw time.
	 */
	public void draw(Canvas can,Paint pen,float offset_x,float offset_y) {
		Path p=new Path();

		for(int i=0;i<drawnum;i++) {
			SVGDraw d=draw[i];
			if(d.kind==TraceSVG.DRAW_PATH) {
				SVGPath pt=path[d.no];
				p.reset();
				for(int j=0;j<pt.vecnum;j++) {
					SVGVector v=pt.vec[j];
					switch(v.mode) {
					case PATHMODE_MOVE:
						p.moveTo(v.pos[0]+offset_x, v.pos[1]+offset_y);
						break;
					case PATHMODE_LINE:
						p.lineTo(v.pos[0]+offset_x, v.pos[1]+offset_y);
						break;
					case PATHMODE_CURVE:
						p.cubicTo(v.anchor0[0]+offset_x, v.anchor0[1]+offset_y,
								v.anchor1[0]+offset_x, v.anchor1[1]+offset_y,
								v.pos[0]+offset_x, v.pos[1]+offset_y);
						break;
					}
				}
				if(!p.isEmpty())can.drawPath(p, pen);
			}
		}
		
	}
	/**
	 * Skips the first all strokes, then renders entries until the stroke count passes mask.
	 * Example: all=1, mask=2 with no joins renders entries 1 and 2. With clip set, successive
	 * clipPath calls intersect the canvas clip.
	 */
	public void draw(Canvas can,Paint pen,float offset_x,float offset_y,int all,int mask,boolean clip) {
		int draw_no=0;
		int cur_kaku = 0;

		while(cur_kaku<all) {
			if(!draw[draw_no].is_join)cur_kaku++;
			draw_no++;
			if(draw_no>=drawnum)return;
		}

		Path clip_p=new Path();
		
		while(cur_kaku<=mask) {
			clip_p.reset();
			SVGDraw d=draw[draw_no];

			if(d.kind==TraceSVG.DRAW_PATH) {
				SVGPath p=path[d.no];
				for(int j=0;j<p.vecnum;j++) {
					SVGVector v=p.vec[j];
					switch(v.mode) {
					case PATHMODE_MOVE:
						clip_p.moveTo(v.pos[0]+offset_x, v.pos[1]+offset_y);
						break;
					case PATHMODE_LINE:
						clip_p.lineTo(v.pos[0]+offset_x, v.pos[1]+offset_y);
						break;
					case PATHMODE_CURVE:
						clip_p.cubicTo(v.anchor0[0]+offset_x, v.anchor0[1]+offset_y,
								v.anchor1[0]+offset_x, v.anchor1[1]+offset_y,
								v.pos[0]+offset_x, v.pos[1]+offset_y);
						break;
					}
			
				}
			}
			if(!clip_p.isEmpty()) {
				if(clip)can.clipPath(clip_p);
				else can.drawPath(clip_p, pen);
			}
			
			if(!d.is_join)cur_kaku++;
			draw_no++;
			if(draw_no>=drawnum)return;
		}
		clip_p=null;
	}
	
	/*----- others --------------------------------------------------------------*/
	public int getNearestTouch(float x, float y, boolean[] draw_join) {
		for(int i=0,idx=0;i<drawnum;i++,idx++){
			SVGDraw d = draw[i];
			float cx = x - start_pos[i].x;
			float cy = y - start_pos[i].y;
			
			if((cx*cx+cy*cy<32*32) && !draw_join[idx])return idx;
			if(d.is_join)i++;
		}
		
		for(int i=0,idx=0;i<drawnum;idx++,i++){
			SVGDraw d = draw[i];	
			
			if(d.kind==TraceSVG.DRAW_PATH) {
				SVGPath p=path[d.no];

				for(int j=0;j<p.vecnum;j++) {
					SVGVector v = p.vec[j];
					float cx = x - v.pos[0];
					float cy = y - v.pos[1];
					if(cx*cx+cy*cy<32*32 && !draw_join[idx])return idx;
				}
			}
			if(d.is_join)i++;
		}
		
		return -1;
	
	}
	/**
	 * Returns kaku_pixels[min(cur_kaku, number of non-join entries)], e.g. cur_kaku 2 with three
	 * unjoined entries reads index 2. kaku_pixels must be set and long enough.
	 */
	public int getStrokePixelCount(int cur_kaku) {
		int i;
		int ret=0;
		for(i=0;i<drawnum;i++){
			SVGDraw d = draw[i];
			if(ret>=cur_kaku)break;
			if(!d.is_join)ret++;
		}
		return kaku_pixels[ret];
	}
	
	/*----- release -------------------------------------------------------------*/
	public void release() {
		
	}
	
}
