/*
 * Shows the start sequence: a company logo for a fixed number of frames, then a title screen with
 * a blinking prompt, then a yes/no question about sound whose answer opens the menu screen. Paint
 * advances the logo timer, and onKey moves through the title and question states.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScreen extends GameScreen 
{
	
	/**
	 * Only moves forward: paint moves it from 0 to 1, and onKey moves it from 1 to 2.
	 */
	private byte state=0;//状态（0公司logo，1游戏封面，2选择音效）
	private byte count=0;//控制播放间隔计数
	private Image logoCompanyImg;//公司
	private Image logoGameName;
	private Image startImg;//开始图片
    private Image grassImg;//草
	
	public LogoScreen(GameCanvas c)
	{
		super(c);
		// The shared footer and soft-key images load only if they are still null. If any load
		// throws, the images after it in this block stay null and only a message is printed.
		try 
		{   if(footerImage==null)
			footerImage = Image.createImage("/img_OK.png");
		    if(softkeyImage==null)
		    softkeyImage = Image.createImage("/img_Back.png");
			grassImg = Image.createImage("/h/grass.png");
			logoCompanyImg = Image.createImage("/a/a.png");
			startImg = Image.createImage("/b/a.lz");
			logoGameName = Image.createImage("/a/fontLogo.png");
		}
		catch(Exception e) 
		{
			System.out.println("GameLogo类加载图片出错!");
		}
	}

	public final void onKey(int ks)
	{
		switch(state)
		{
		case 0://公司logo显示时，任意键无效
			break;
		case 1://游戏封面
			state=2;//进入音效选择
			break;
		case 2:
               // -7 matches the 否 label drawn at the lower right, and -6 matches the 是 label at
               // the lower left; other keys are ignored. musicOn is settled before showScreen(1)
               // because showScreen starts the menu music only when it is true. The logo screen is
               // then destroyed.
               if(ks==-7) //选择否，不开启声音
               {
                 nextScreen=1;
                 game.showScreen(1);//游戏menu
                 game.destroyScreen(0);
               }
               else if(ks==-6)
               {//选择是，开启声音
                 musicOn=true;//开启声音
                 nextScreen=1;
                 game.showScreen(1);//游戏menu
                 game.destroyScreen(0);
               }
			break;
		}
	}
	//logo背景动画逻辑
	public final void paint(Graphics g)
	{
		switch(state)
        {
          case 0:
            g.setColor(0x00ffffff);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(logoCompanyImg, 120, 160, Graphics.VCENTER|Graphics.HCENTER);
            count++;
            // count runs 1 to 21, so the logo stays for 21 paints before the title appears. It is
            // reset so that state 1 starts its own cycle from zero.
            if(count>20)
            {
               state++;
               count=0;//切换完毕后要清零
             }

			break;
		case 1: //背景动画
			
			g.drawImage(startImg, 120, 160, Graphics.VCENTER|Graphics.HCENTER);
            g.drawImage(logoGameName,(240 - logoGameName.getWidth()) / 2,10,Graphics.TOP |Graphics.LEFT );
            g.drawImage(grassImg, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00ffff00);
			count++;			
			// count cycles 1 to 99 and then 0. The prompt is hidden when count is a multiple of
			// ten, so it blinks off for one frame in ten.
			if(count>=100)
			{
				count=0;
			}
			if(count%10!=0)//闪烁提示
            {
                g.drawString("<按任意键进入>", 120, 300, Graphics.HCENTER | Graphics.BOTTOM);
            }
			break;
			
		case 2://选择是否开启音效
			g.setColor(0x00000000);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0x00ffff00);
			//声音是否开启
         g.drawString("是否开启音效?", 120, 160, Graphics.HCENTER | Graphics.TOP);
         g.drawString("是", 3, 318, Graphics.BOTTOM |Graphics.LEFT);
         g.drawString("否", 237, 318, Graphics.BOTTOM |Graphics.RIGHT);                   
			break;
		}
	}
	
}
