/*
 * Runs the game's display canvas: it keeps up to twelve screen objects indexed by screen number,
 * builds each one only when needed, and passes paint and key events to
 * screens[GameScreen.nextScreen]. A background thread ticks about every 70 ms. On each tick it
 * replays a held key through onKeyRelease and asks for a repaint, and it ends the MIDlet once
 * quitRequested is set. Three shared MusicPlayer objects are switched by screen group. Hiding the
 * canvas stops them and pauses the game until the next key release.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
	
    /**
     * Created at most once, by startThread; run loops on it while running is true.
     */
    private Thread gameThread;           //游戏刷新线程//线程
    private boolean running;             //线程是否运行//线程控制
    /**
     * Polled by run on each tick; once true, the MIDlet is destroyed and the loop ends. It is
     * public, so code outside the canvas can set it.
     */
    public boolean quitRequested;        //退出游戏请求//true时停止运行游戏
    /**
     * Fixed 240x320 off-screen image; each active frame is drawn here first and then copied to the
     * screen with a single drawImage.
     */
    private Image backBuffer;            //后台缓冲Image//避免闪屏
    private Graphics backGraphics;       //后台Graphics//
    /**
     * Static, so every canvas shares the same three players: index 0 plays menu.mid, 1 plays
     * smallgame.mid and 2 plays vegetable.mid. The switching branches in showScreen and
     * keyReleased stop two of them before playing the third.
     */
    public static MusicPlayer[] musics = new  MusicPlayer[3];         //音乐数组//

    /**
     * Static and shared; false means paused, and paint, keyReleased and run all check it.
     * hideNotify clears it, and the next key release sets it again.
     */
    private static boolean gameActive=true;   //是否在游戏中//true时在游戏中，false表示暂停状态
    
    /**
     * Replayed by run on every tick while keyDown is true, so a held key acts again and again.
     */
    private int lastKey = 0;             //最后按下的键//按住时重复处理
    private boolean keyDown = false;     //按键状态//
    
    MIDlet midlet;  //游戏midlet对象,用来退出游戏
    
    /**
     * Indexed by screen numbers 0 to 11; a null slot means that screen has not been built yet or
     * was destroyed.
     */
    public GameScreen[] screens;    //所有游戏画面

    public GameCanvas(MIDlet midlet) {
        setFullScreenMode(true);//全屏模式
        this.midlet = midlet;
        screens = new GameScreen[12];//所有游戏界面
        // Each player is created only when its slot is null, so a second canvas reuses the
        // existing players.
        if(musics[2]==null) musics[2] = new MusicPlayer("/vegetable.mid"); 
        if(musics[0]==null) musics[0] = new MusicPlayer("/menu.mid");
        if(musics[1]==null) musics[1] = new MusicPlayer("/smallgame.mid");        
        // Drawing assumes a 240x320 area; paint clears and copies exactly this rectangle.
        backBuffer = Image.createImage(240, 320);//创建缓冲图
        backGraphics = backBuffer.getGraphics();   //取得缓冲图的Graphics
        //载入当前游戏画面
        showScreen(GameScreen.nextScreen);
        // The current screen is built before the thread starts, because run calls into
        // screens[GameScreen.nextScreen] while a key is held.
        startThread();
    }

    //画面被隐藏时停止音乐并进入暂停状态
    protected final void hideNotify() {
        super.hideNotify();
        // 停止所有音乐输出
        for(int i=0;i<3;i++){
            // Needs all three players to exist, which the constructor ensures before the canvas
            // can be shown.
            musics[i].stop();
        }
        // From now on, paint shows the pause text, and a key release resumes the game instead of
        // reaching the screen.
        gameActive=false; //进入暂停状态
    }

    //切换显示游戏界面
    public final void showScreen(int screenIndex) {
    	//声音开启时切换背景音乐
    	if(GameScreen.musicOn){
            // The music choice reads GameScreen.nextScreen, not screenIndex, so callers set
            // nextScreen first, as the screens do. Screen 4, screen 1 and screens 8 to 11 switch
            // tracks; any other index keeps whatever is playing.
            if(GameScreen.nextScreen==4){
               musics[0].stop();
               musics[1].stop();
               musics[2].play();
            }else if(GameScreen.nextScreen==1){
               musics[1].stop();
               musics[2].stop();
               musics[0].play();
            }else if((GameScreen.nextScreen==8)||(GameScreen.nextScreen==9)||(GameScreen.nextScreen==10)||(GameScreen.nextScreen==11)){
               musics[0].stop();
               musics[2].stop();
               musics[1].play();
            }
        }
    	//界面为空时才创建
    	switch(screenIndex){
    		// Each case builds its screen only if the slot is empty, so a screen that was not
    		// destroyed keeps its old state. Indexes outside 0 to 11 build nothing.
    		case 0:
    			//logo画面
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new LogoScreen(this);
    			 break;
    		case 1:
    			//game Menu
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new GameMenuScreen(this, midlet);
    			break;
    		case 2:
    			//About界面
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new AboutScreen(this);
    			break;
    		case 3:
    			//Help界面
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new HelpScreen(this);
    			break;
    		case 4:
    			//农场界面
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new FarmScene(this);
    			break;
    		case 5:
    			//游戏设置
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new SettingScreen(this);
    			break;
    		case 6:
    			//购买界面
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new BuyScreen(this);
    			break;
    		case 7:
    			//出售界面
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new SellScreen(this);
    			break;
                case 8:
    			//小游戏
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new MoleGameScreen(this);
    			break;
                case 9:
                        //小游戏
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new TreasureDigGame(this);
    			break;
                case 10:
                         //小游戏
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new CatchScene(this);
    			break;
                case 11:
                        //小游戏
    			if(screens[screenIndex]==null)
                    screens[screenIndex] = new AimScene(this);
    			break;
    	}  	
    }

     //销毁指定画面
    public final void destroyScreen(int screenIndex) { 
       // Dropping the reference makes the next showScreen for this index build a fresh screen with
       // its state reset.
       screens[screenIndex] = null;
    }

   //按下事件，按住时在线程中重复处理
    public final void keyPressed(int key) { 
       // 记录按下键值
        lastKey = key;
        // Only records the key. The action happens on release through onKey, and on each thread
        // tick through onKeyRelease while the key is held.
        keyDown = true;
    }
    //弹起事件
    public final void keyReleased(int key) { 
        // A key release triggers the screen's main action. While paused, a release only resumes
        // the game and is not passed to the screen.
        keyDown = false;
       // 先判断游玩状态
        if(gameActive){
            // 处理按键
            screens[GameScreen.nextScreen].onKey(key);
        }else{ //暂停状态
            gameActive = true;//恢复游戏
            //声音开启时恢复对应音乐
            if(GameScreen.musicOn){
               // Music resumes by screen group: screens 1, 2, 3 and 5 use the menu track, 8 to 11
               // use the mini-game track, and every other screen, such as the farm at 4, uses the
               // vegetable track.
               if((GameScreen.nextScreen==1)||(GameScreen.nextScreen==2)||(GameScreen.nextScreen==3)||(GameScreen.nextScreen==5)){
                   musics[1].stop();
                   musics[2].stop();
                   musics[0].play();
               }else if((GameScreen.nextScreen==8)||(GameScreen.nextScreen==9)||(GameScreen.nextScreen==10)||(GameScreen.nextScreen==11)){
                   musics[0].stop();
                   musics[2].stop();
                   musics[1].play();
               }else{
                   musics[0].stop();
                   musics[1].stop();
                   musics[2].play();
               }
            }

        }
    }
    //绘屏
    protected final void paint(Graphics g) {
    	// Active frames go through the back buffer, so the screen receives one finished image. The
    	// pause screen is drawn straight to g because it is only a fill and a line of text.
    	if(gameActive){  //运行状态
	        // 清理背景
	        backGraphics.setColor(0x00, 0x00, 0x00);
	        backGraphics.fillRect(0, 0, 240, 320);
    		//设置字体
    		backGraphics.setFont(GameScreen.font);
	        // 绘制当前画面
	        screens[GameScreen.nextScreen].paint(backGraphics);
	        //缓冲图绘到屏幕
	        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    	}else{  //暂停状态
    	    //清理背景
    		g.setColor(0x00000000);
	        g.fillRect(0, 0, 240, 320);
    	    //设置字体属性
    		g.setColor(0x00ffff00);
    		g.setFont(GameScreen.font);
    	    //显示暂停
    		g.drawString("按任意键继续", 120, 160, Graphics.HCENTER | Graphics.TOP);
    	}
    }
    //创建线程对象
    private void startThread() {
        running = true;//改变运行状态
       // The null check keeps a single game thread even if this method is called again.
       if (gameThread == null) {
              gameThread = new Thread(this);
              gameThread.start();
        }
    }
    
    public final void run() {
        // Each pass checks for quit, replays a held key, waits about 70 ms and then requests a
        // repaint, so one screen update is queued per tick.
        while (running) 
        {            
                if (quitRequested) 
                {
                    // After notifyDestroyed the loop still finishes this pass, including the sleep
                    // and the repaint, and stops at the next while check.
                    midlet.notifyDestroyed();
                    running = false;
                }
                //处理按住的按键
                if (keyDown&&gameActive) 
                {    
                    // A held key is replayed to the screen's onKeyRelease once per tick.
                    // keyReleased clears keyDown, and pausing blocks the replay.
                    screens[GameScreen.nextScreen].onKeyRelease(lastKey);
                }
                // 帧间隔
                try 
                {
                   Thread.sleep(70);
                } catch (Exception e) {}
                repaint();//重画
                System.gc(); 
            }
       }
}
