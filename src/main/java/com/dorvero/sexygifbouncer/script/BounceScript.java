/*
 * Wraps a compiled RenderScript kernel so Java code can set its globals and run it. Each setter
 * pushes a value into a numbered script slot, with ints sent by setVar and buffers bound by
 * bindAllocation, and keeps a Java copy in a field; runScript then calls invokable 0. The slot
 * numbers share one index space (0, 2, 5, 6 and 7 for allocations; 1, 3, 4 and 8 to 14 for ints)
 * and must match the order of globals in the compiled script.
 */
package com.dorvero.sexygifbouncer.script;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class BounceScript extends ScriptC {

    private Allocation inputAllocation;
    private int mode;
    private Allocation outputAllocation;
    private int speed;
    private int threshold;
    private Allocation maskAllocation;
    private Allocation paletteAllocation;
    private Allocation tableAllocation;
    private int global8;
    private int global9;
    private int global10;
    private int global11;
    private int global12;
    private int global13;
    private int global14;

    private Element renderElement;

    public BounceScript(RenderScript rs) {
        // Looks up the raw resource "mymakeg" by name at run time; getIdentifier returns 0 when
        // the package has no such resource.
        this(rs, rs.getApplicationContext().getResources(),
                rs.getApplicationContext().getResources().getIdentifier(
                        "mymakeg", "raw",
                        rs.getApplicationContext().getPackageName())
        );
    }

    public BounceScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        renderElement = Element.I32(rs);
    }

    /**
     * Runs with whatever globals and allocations were set before; no setter here starts a run by
     * itself.
     */
    public void runScript() {
        invoke(0);
    }

    /**
     * synchronized keeps setVar and the field write together, so the cached mode matches the last
     * value sent even when setters race on one instance.
     */
    public synchronized void setMode(int mode) {
        setVar(1, mode);
        this.mode = mode;
    }


    public void setInputAllocation(Allocation inputAllocation) {
        this.inputAllocation = inputAllocation;

        // Both branches pass the argument on unchanged, so a null allocation is handed to
        // bindAllocation for slot 0.
        if (inputAllocation == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(inputAllocation, 0);
        }
    }

    public synchronized void setSpeed(int speed) {
        setVar(3, speed);
        this.speed = speed;
    }

    public void setOutputAllocation(Allocation outputAllocation) {
        this.outputAllocation = outputAllocation;

        if (outputAllocation == null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(outputAllocation, 2);
        }
    }


    public synchronized void setThreshold(int threshold) {
        setVar(4, threshold);
        this.threshold = threshold;
    }


    public void setMaskAllocation(Allocation maskAllocation) {
        this.maskAllocation = maskAllocation;

        if (maskAllocation == null) {
            bindAllocation(null, 5);
        } else {
            bindAllocation(maskAllocation, 5);
        }
    }

    /**
     * Slots 8 to 14 are plain int globals, set the same way as mode, speed and threshold.
     */
    public synchronized void setGlobal8(int global8) {
        setVar(8, global8);
        this.global8 = global8;
    }

    public void setPaletteAllocation(Allocation paletteAllocation) {
        this.paletteAllocation = paletteAllocation;

        if (paletteAllocation == null) {
            bindAllocation(null, 6);
        } else {
            bindAllocation(paletteAllocation, 6);
        }
    }

    public synchronized void setGlobal9(int global9) {
        setVar(9, global9);
        this.global9 = global9;
    }

    public void setTableAllocation(Allocation tableAllocation) {
        this.tableAllocation = tableAllocation;

        if (tableAllocation == null) {
            bindAllocation(null, 7);
        } else {
            bindAllocation(tableAllocation, 7);
        }
    }

    public synchronized void setGlobal10(int global10) {
        setVar(10, global10);
        this.global10 = global10;
    }

    public synchronized void setGlobal11(int global11) {
        setVar(11, global11);
        this.global11 = global11;
    }

    public synchronized void setGlobal12(int global12) {
        setVar(12, global12);
        this.global12 = global12;
    }

    public synchronized void setGlobal13(int global13) {
        setVar(13, global13);
        this.global13 = global13;
    }

    public synchronized void setGlobal14(int global14) {
        setVar(14, global14);
        this.global14 = global14;
    }

}
