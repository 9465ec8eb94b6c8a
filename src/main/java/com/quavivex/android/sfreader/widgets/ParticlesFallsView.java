/*
 * Draws an endless snowfall of mMaxSize particles, each showing one of four snow bitmaps, falling
 * at a random speed with random sideways jitter. On first layout, init reads the measured size,
 * decodes the bitmaps and creates the particles. onDraw then moves and draws each particle,
 * respawns any that left the view at the top, and posts a runnable that invalidates again after
 * ten milliseconds, forming a redraw loop. start and stop flip isStop, which both ends that loop
 * and freezes movement. Attaching or becoming visible starts it; detaching stops it.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;

public class ParticlesFallsView extends View {	
	/**
	 * Number of particles created on first layout.
	 */
	protected int mMaxSize = 60;

	protected int mHeight;
	protected int mWidth;
	
	private boolean isInit = false;
	/**
	 * Decoded bitmaps keyed by drawable id; soft references let memory pressure reclaim them, and
	 * getParticlesBitmapById decodes a bitmap again when that happens.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> mBitmaps = new HashMap<Integer, SoftReference<Bitmap>>();
	
	private int[] mParticlesRes;
	
	public ParticlesFallsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ParticlesFallsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticlesFallsView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The size is re-read on every layout, but particles copy width and height when created,
		// so the first layout's size bounds their motion.
		init();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if(visibility == View.VISIBLE){
			start();
		}
		super.onVisibilityChanged(changedView, visibility);
	}
	
	private void init(){
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		if(!isInit){
			isInit = true;
			mParticlesRes = new int[]{R.drawable.snow1, R.drawable.snow2, R.drawable.snow3, R.drawable.snow4};
			loadBitmpas();
			// Particles are created only once because isInit is set first; the list is still empty
			// then, so all mMaxSize are added.
			if(mMaxSize > ParticlesList.size()){
				for(int i=0;i<mMaxSize;i++){
					addParticles();
				}		
			}
		}
	}
	
	private void loadBitmpas(){
		if (mParticlesRes != null) {
			for (int i=0; i<mParticlesRes.length; i++) {
				mBitmaps.put(mParticlesRes[i], new SoftReference<Bitmap>(
						BitmapFactory.decodeResource(getResources(), mParticlesRes[i])));
			}
		}
	}
	
	private Bitmap getParticlesBitmapById(int id){
		Bitmap bitmap = null;
		if(mBitmaps.containsKey(id)){
			bitmap = mBitmaps.get(id).get();
		}
		if(bitmap == null){
			bitmap = BitmapFactory.decodeResource(getResources(), id);
			mBitmaps.put(id, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
	
	private void addParticles(){
		// With no resource ids, no particle is created.
		if(mParticlesRes != null && mParticlesRes.length != 0){
			ParticlesList.add(new Particles(new Drawabler() {
				
				@Override
				public void draw(Particles particles, Canvas canvas) {
					canvas.save();
					int particlesRes = particles.mType;
			        canvas.drawBitmap(getParticlesBitmapById(particlesRes),
			        		particles.x, particles.y,null);
					canvas.restore();
				}
			}, mWidth, mHeight, mParticlesRes));
		}
	}
	
	protected class Particles {
		
		private static final float INIRIAL_Y_SPEED_MIN = 0.01F;
		private static final float INIRIAL_Y_SPEED_MAX = 0.2f;
		private static final float INIRIAL_X_STRENGTH_MAX = 0.0001F;
		
		protected float x;
		protected float y;
		protected float xSpeed;
		protected float ySpeed;
		protected float xStrength;
		protected float yStrength;
		protected int mHeight;
		protected int mWidth;
		protected int mType;
		protected long mTimeStamp;
		protected long mLastUpateTime;
		
		protected int[] mTypes;
		
		private Drawabler mDrawabler;
		
		protected Particles(Drawabler drawabler, int width, int height, int[] types) {
			mDrawabler = drawabler;
			mHeight = height;
			mWidth = width;
			mTypes = types;
			// A value of -1 marks a particle not yet placed; move places it on its first call.
			mTimeStamp= -1;
			
		}
		
		/**
		 * mTimeStamp has three states: -1 means not placed, 0 means the particle left the view,
		 * and any other value is the time of the last update. Returns true only when the particle
		 * is inside the view after this step; false makes onDraw respawn it at the top.
		 */
		protected boolean move(Canvas canvas){
			boolean isInView = false;
			if (mTimeStamp != 0) {
				if(mTimeStamp == -1){
					//如果没有初始化,则初始化
					init(false);
				}else if (!isStop) {
					computeLocation();
				}				
				
				// Bounds are checked after moving, so a particle that crosses an edge is not drawn
				// that frame.
				if(x>mWidth||x<0||y>mHeight||y<0){
					mTimeStamp = 0;
				}else{
					isInView = true;
					mTimeStamp = System.currentTimeMillis();
					// A type of 0 means no bitmap ids were given, so drawing is skipped.
					if (mType != 0) {
						performDrawabler(canvas);
					}
				}
			}
			
			return isInView;
		}
		
		/**
		 * 初始化
		 * @param isReStart 是否是飞出屏幕后重新从上方进入屏幕
		 */
		protected void init(boolean isReStart){
			// First placement spreads particles over the whole height; a height of 800 gives y in
			// [1, 800). Respawns start at y 0 instead, so they fall in from the top.
			if(!isReStart){
				//初始化的随机高度
				y = (float) (Math.random() * (mHeight-1)) + 1;
			}else{
				//y从上方进入
				y = 0;
			}
			mTimeStamp = System.currentTimeMillis();
			xSpeed = 0;
			// Speeds are pixels per millisecond, with ySpeed between 0.01 and 0.21; at 0.1, a 10
			// ms step moves 1 pixel down.
			ySpeed = (float) (Math.random() * INIRIAL_Y_SPEED_MAX) + INIRIAL_Y_SPEED_MIN;
			xStrength = 0;
			yStrength = 0;
			x = (float) (Math.random() * (mWidth-1)) + 1;
			if (mTypes != null && mTypes.length > 0) {
				int j = 0;
				if (mTypes.length > 1) {
					j = (int) (Math.random() * mTypes.length);
				}
				
				// Clamps j to the last index so the lookup stays in bounds.
				if( j == mTypes.length ){
					j = mTypes.length - 1;
				}
				mType = mTypes[j];
			} else {
				mType = 0;
			}
		}
		
		private void computeLocation(){
			// Elapsed milliseconds since the last update. Each step draws a fresh sideways force
			// of up to 0.0001 in either direction and adds force times elapsed time to the speed,
			// so x speed wanders randomly while y speed stays fixed because yStrength stays 0.
			long timeStamp = System.currentTimeMillis() - mTimeStamp;
			computeStrength();
			xSpeed += xStrength * timeStamp;
			ySpeed += yStrength * timeStamp;
			x += xSpeed * timeStamp;
			y += ySpeed * timeStamp;
		}
		
		private void computeStrength(){
			xStrength = computeOrientation()
				* (float) (Math.random() * INIRIAL_X_STRENGTH_MAX);
		}
		
		private int computeOrientation(){
			return Math.random() < 0.5 ? 1 : -1;
		} 
		
		private void performDrawabler(Canvas canvas){
			if(mDrawabler != null){
				mDrawabler.draw(this, canvas);
			}
		}
	
	}
	
	/**
	 * Delay in milliseconds between redraw requests.
	 */
	private static final long UPDATE_TIEM_CYCLE = 10;
	/**
	 * Also read by Particles.move: while true, positions stay put but particles are still drawn.
	 */
	private boolean isStop = false;
	protected LinkedList<Particles> ParticlesList = new LinkedList<Particles>();
	
	Runnable mRunnable = new Runnable() {
        public void run() {
            invalidate();
        }
    };  
    
	@Override
    protected void onDraw(Canvas canvas) {
		for(int i=0;i<ParticlesList.size();i++){
			// A particle that returns false, whether it just exited or was already marked out, is
			// reset to the top in the same frame.
			if(!ParticlesList.get(i).move(canvas)){
				//不在 从头开始
				ParticlesList.get(i).init(true);
			}
		}		
		// Posting only while running is what makes onDraw and mRunnable a loop; stop removes the
		// pending post.
		if(!isStop){
			getHandler().postDelayed(
					mRunnable,
					UPDATE_TIEM_CYCLE);
		}
    }

	@Override
	protected void onAttachedToWindow() {
		start();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
	 	stop();
	 	super.onDetachedFromWindow();
	}
	
	public void stopAndRelease(){
		stop();
	}
	
	public void stop(){
		isStop = true;
		getHandler().removeCallbacks(mRunnable);
	}
	
	/**
	 * Restarting places every particle at a new random height, so the snowfall does not resume
	 * from where it froze.
	 */
	public void start(){
		isStop = false;
		for(int i=0;i<ParticlesList.size();i++){
			ParticlesList.get(i).init(false);
		}
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions take the size from the measure spec whatever its mode.
		int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
	}
	
	private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        result = specSize;
        return result;
    }
	
	private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);       
        
        result = specSize;
        return result;
    }

	/**
	 * Draws one particle; addParticles supplies one that draws the bitmap for the particle's type
	 * at its x and y.
	 */
	protected interface Drawabler{
		void draw(Particles particles, Canvas canvas);
	}
	
}
