package io.github.talnoRio.iLiveStream;

class BukkitIT extends HostTest
{
  BukkitIT()
  {
    super("standin.BukkitServer");
  }
}
