/*
 * Runnable that calls the loader's notifyResult; CpuAppLoader.start posts it to its worker thread.
 */
package com.alterel.ui.process;

class CpuScanTask implements Runnable
{
    final CpuAppLoader scanner;

    CpuScanTask(CpuAppLoader scanner)
    {
        this.scanner = scanner;
    }

    public void run()
    {
        this.scanner.notifyResult();
    }
}
